package callables;

import java.util.concurrent.Callable;

/** A Callable that does nothing: a FutureTask on it stands for work that is tracked elsewhere. */
public final class NoopCallable implements Callable<Void> {
    public final int kind;

    public NoopCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Void call() {
        return null;
    }
}
