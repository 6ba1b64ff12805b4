package l1;

import java.util.concurrent.Callable;

/** Library internals (code left in the first commit): background steps by kind: 4 writes configs (value, a U7.f_2) into a config cache's store (target, a U7.e_2). */
public final class d_2 implements Callable {
    public final int kind;
    public final Object target;
    public final Object value;

    public d_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 4:
                ((U7.e_2) target).stored = (U7.f_2) value;
                return null;
            default:
                throw new IllegalStateException("d_2 kind " + kind);
        }
    }
}
