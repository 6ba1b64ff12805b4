package W7;

/** Firebase internals (the library's own code left in the first commit): the remote config component as other components see it. */
public interface a_2 {
}
