package o4;

/** Video engine internals (the player library's own code left in the first commit): a DRM session event listener: keys loaded (a) or an error (e). */
public interface o_2 {
    void a();

    void e(Exception error);
}
