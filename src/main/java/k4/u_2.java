package k4;

/** Video engine internals (the player library's own code left in the first commit): the analytics collector: u whether a seek is running, k the last discontinuity reason. */
public class u_2 implements c_2 {
    public boolean u;
    public int k;
}
