package app.adapter;

/** One row of an AdvancedAbstractAdapter: its id, view type and whether it is a header view. */
public final class AdapterItem {
    public final String id;
    public final int viewType;
    public final boolean header;

    public AdapterItem(String id, int viewType, boolean header) {
        this.id = id;
        this.viewType = viewType;
        this.header = header;
    }
}
