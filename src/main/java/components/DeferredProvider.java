package components;

/** Firebase component internals (the library's own code left in the first commit): a provider whose component may arrive later. */
public interface DeferredProvider {
    void whenAvailable(v7.a_2 handler);
}
