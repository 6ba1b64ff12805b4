package flags;

/** Start-up flags the application reads (none are set in this build). */
public final class AppFlags {
    public static int value;

    private AppFlags() {
    }
}
