package app.query;

import java.util.Objects;

/** A query at a path: ordered by a child (null: by key) and whether it loads all the data there. */
public class QueryDescriptor {
    public final String path;
    public final String orderBy;
    public final boolean loadsAllData;

    public QueryDescriptor(String path, String orderBy, boolean loadsAllData) {
        this.path = path;
        this.orderBy = orderBy;
        this.loadsAllData = loadsAllData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueryDescriptor)) {
            return false;
        }
        QueryDescriptor q = (QueryDescriptor) o;
        return path.equals(q.path) && Objects.equals(orderBy, q.orderBy) && loadsAllData == q.loadsAllData;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, orderBy, loadsAllData);
    }
}
