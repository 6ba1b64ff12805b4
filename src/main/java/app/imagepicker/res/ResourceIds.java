package app.imagepicker.res;

import com.belsatro.studio.R;

// IDs for specific resources in the R-class
public abstract class ResourceIds {
    /**
     * Holds a single attribute ID, read at index 0.
     */
    public static final int[] attrIds = {
            R.attr.image_picker_attr
    };
}
