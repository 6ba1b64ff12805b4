package app.sync;

import app.query.QueryView;

import java.util.ArrayList;
import java.util.List;

/** A node of the sync tree with the query views on it; a view that loads all data is complete. */
public class SyncNode {
    public final List<QueryView> views = new ArrayList<>();

    public QueryView completeView() {
        for (QueryView view : views) {
            if (view.descriptor.loadsAllData) {
                return view;
            }
        }
        return null;
    }

    public boolean hasCompleteView() {
        return completeView() != null;
    }

    public List<QueryView> queryViews() {
        return new ArrayList<>(views);
    }
}
