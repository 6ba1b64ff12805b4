package app.anim;

/** Fragment library internals: a special effect that is told when it has finished. */
public abstract class TransitionInfo {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
