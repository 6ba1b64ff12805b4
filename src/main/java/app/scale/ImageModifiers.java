package app.scale;

/**
 * An image style's modifier name as the shape code that the modifiable image views take:
 * "circle_modifier" 1, "square_modifier" 2, anything else 0 (as laid out).
 */
public final class ImageModifiers {

    private ImageModifiers() {
    }

    public static int apply(String modifier) {
        if ("circle_modifier".equals(modifier)) {
            return 1;
        }
        if ("square_modifier".equals(modifier)) {
            return 2;
        }
        return 0;
    }
}
