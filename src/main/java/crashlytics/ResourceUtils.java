package crashlytics;

import android.content.Context;

/** Crashlytics internals (the library's own code left in the first commit): resource lookup by name and hex output. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The id of the named resource in the app's package, 0 when there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
