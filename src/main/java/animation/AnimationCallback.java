package animation;

/** Told when an animation has ended. */
public interface AnimationCallback {
    void onAnimationEnd();
}
