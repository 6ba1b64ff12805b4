package app.imagepicker.res;

// IDs for specific resources in the R-class
public abstract class ResourceIds {
    /**
     * Holds a single attribute ID, read at index 0.
     */
    public static final int[] attrIds = {
            2130969685
    };
}
