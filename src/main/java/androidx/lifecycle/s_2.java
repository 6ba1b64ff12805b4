package androidx.lifecycle;

/**
 * The lifecycle owner under the name that minified code left in the first commit uses (the
 * owner handed to a d_2 observer's callbacks).
 */
public interface s_2 extends LifecycleOwner {
}
