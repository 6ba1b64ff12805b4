package app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of the adapter's grid of 10000 units: a header row takes the whole width, an item one
 * column of the adapter's column count.
 */
public final class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public static final int UNITS = 10000;
    public final AdvancedAbstractAdapter adapter;

    public AdapterSpanSizeLookup(AdvancedAbstractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        AdapterItem item = adapter.getItemAt(position);
        if (item == null || item.header || adapter.columnCount <= 1) {
            return UNITS;
        }
        return UNITS / adapter.columnCount;
    }
}
