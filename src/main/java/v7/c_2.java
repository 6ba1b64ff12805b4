package v7;

/** Firebase component internals (the library's own code left in the first commit): supplies a component instance. */
public interface c_2 {
    Object get();
}
