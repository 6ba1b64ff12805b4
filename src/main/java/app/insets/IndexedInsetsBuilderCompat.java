package app.insets;

import android.graphics.Insets;

public final class IndexedInsetsBuilderCompat extends WindowInsetsBuilderCompat {

    public IndexedInsetsBuilderCompat(WindowInsetsCompat insets) {
        super(insets);
    }

    public IndexedInsetsBuilderCompat() {
    }

    @Override
    public void setInsets(int typeMask, androidx.core.graphics.Insets insets) {
        // The type mask is turned into the platform's type mask, and the platform builder stores
        // the insets for those types.
        int index = InsetsType.indexOf(typeMask);
        Insets platformInsets = insets.toPlatformInsets();
        builder.setInsets(index, platformInsets);
    }
}
