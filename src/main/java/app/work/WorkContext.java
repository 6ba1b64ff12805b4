package app.work;

/** Work scheduling internals (library code left in the first commit): what a work record runs with. */
public class WorkContext {
}
