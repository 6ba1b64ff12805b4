package h6;

/** In-app update internals (library code left in the first commit): an update check's answer: a its availability (1 none, 2 available, 3 in progress). */
public final class a_2 {
    public final int a;

    public a_2(int a) {
        this.a = a;
    }
}
