package app.meta;

import app.table.RootTable;

/** Loaded emoji metadata: the root table of its entries. */
public final class Metadata {
    public final RootTable root;

    public Metadata(RootTable root) {
        this.root = root;
    }
}
