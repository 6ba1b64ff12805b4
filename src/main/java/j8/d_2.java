package j8;

/** A callback without arguments (library code left in the first commit). */
public interface d_2 {
    void d();
}
