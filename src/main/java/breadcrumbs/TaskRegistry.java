package breadcrumbs;

/** Crashlytics internals (the library's own code left in the first commit): kind 0 is the registered crash reporter around its core; kind 25 the crash listener of a controller. */
public final class TaskRegistry {
    public final Object target;
    public final int kind;

    public TaskRegistry(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
