package installations;

/** Firebase internals (the library's own code left in the first commit): the installations service (an installation id per app instance). */
public interface InstallationsApi {
}
