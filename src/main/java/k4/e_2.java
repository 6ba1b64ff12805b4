package k4;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Library internals (code left in the first commit): continuations by kind: 18 answers 403, the result code of a message delivered through the messaging service's fallback. */
public final class e_2 implements Continuation {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            case 18:
                return 403;
            default:
                throw new IllegalStateException("e_2 kind " + kind);
        }
    }
}
