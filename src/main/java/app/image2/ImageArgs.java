package app.image2;

import app.callbacks.ContentFragment;
import app.sheet.SheetCallback;

/**
 * Pairs a ContentFragment with an index. ImageDetailFragment registers it with index 0.
 */
public final class ImageArgs extends SheetCallback {
    public final int index;
    public final ContentFragment imageSource;

    public ImageArgs(ContentFragment contentFragment, int i) {
        this.index = i;
        this.imageSource = contentFragment;
    }
}
