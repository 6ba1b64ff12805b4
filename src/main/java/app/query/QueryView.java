package app.query;

/** The view of one query's data at a node. */
public class QueryView {
    public final QueryDescriptor descriptor;

    public QueryView(QueryDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
