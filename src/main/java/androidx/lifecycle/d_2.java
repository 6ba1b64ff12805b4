package androidx.lifecycle;

/**
 * A DefaultLifecycleObserver under the name that minified code left in the first commit uses:
 * I on create, g on start, a on resume, p on pause, v on stop, d on destroy.
 */
public interface d_2 extends DefaultLifecycleObserver {

    void I(s_2 owner);

    void g(s_2 owner);

    void a(s_2 owner);

    void p(s_2 owner);

    void v(s_2 owner);

    void d(s_2 owner);

    @Override
    default void onCreate(LifecycleOwner owner) {
        I(owner::getLifecycle);
    }

    @Override
    default void onStart(LifecycleOwner owner) {
        g(owner::getLifecycle);
    }

    @Override
    default void onResume(LifecycleOwner owner) {
        a(owner::getLifecycle);
    }

    @Override
    default void onPause(LifecycleOwner owner) {
        p(owner::getLifecycle);
    }

    @Override
    default void onStop(LifecycleOwner owner) {
        v(owner::getLifecycle);
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
        d(owner::getLifecycle);
    }
}
