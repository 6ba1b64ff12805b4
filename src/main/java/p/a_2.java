package p;

import java.util.concurrent.Executor;

/** Library internals (code left in the first commit): small executors by kind: 14 runs the task at once on the calling thread. */
public final class a_2 implements Executor {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        switch (kind) {
            case 14:
                command.run();
                return;
            default:
                throw new IllegalStateException("a_2 kind " + kind);
        }
    }
}
