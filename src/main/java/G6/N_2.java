package G6;

/** Library internals (code left in the first commit): a two-part answer: a the first part, c the second. */
public class N_2 implements F6.d_2 {
    public final e_2 a;
    public final F6.N_2 c;

    public N_2(e_2 a, F6.N_2 c) {
        this.a = a;
        this.c = c;
    }
}
