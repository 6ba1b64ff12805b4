package inject;

/** Component library internals (left in the first commit): a source of events that handlers subscribe to. */
public interface Source {
    void subscribe(SourceHandler handler);
}
