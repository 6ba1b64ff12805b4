package transport.backend;

/** A transport backend, as BackendRegistry hands it out by name. */
public interface AuthResultListener {
}
