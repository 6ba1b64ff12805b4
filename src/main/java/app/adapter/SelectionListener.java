package app.adapter;

/**
 *  Listens for changes in user selection.
 *  Returning false indicates that the change is disallowed.
 */
public interface SelectionListener {
    boolean setSelected(long stableId, boolean selected);

    /** The row at this adapter position was tapped; listeners that track stable ids ignore it. */
    default void selectionChanged(int position) {
    }
}
