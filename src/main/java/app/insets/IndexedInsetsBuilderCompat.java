package app.insets;

import api.InsetsApi;

import android.graphics.Insets;

import font.InsetsValue;

public final class IndexedInsetsBuilderCompat extends WindowInsetsBuilderCompat {

    public IndexedInsetsBuilderCompat(WindowInsetsCompat insets) {
        super(insets);
    }

    public IndexedInsetsBuilderCompat() {
    }

    @Override
    public void setInsets(int typeMask, InsetsValue insets) {
        // The type mask is turned into a single index, and the platform builder stores the insets
        // at that index.
        int index = InsetsType.indexOf(typeMask);
        Insets platformInsets = insets.getInsets();
        InsetsApi.setInsets(builder, index, platformInsets);
    }
}
