package typography;

/** The app's fonts; while not enabled, texts keep the system font. */
public final class FontUtil {
    public static FontUtil instance;
    public boolean enabled;
}
