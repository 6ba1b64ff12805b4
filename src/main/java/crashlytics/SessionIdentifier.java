package crashlytics;

import java.util.UUID;

/** Crashlytics internals (the library's own code left in the first commit): the current session's id (a new one per identifier made). */
public final class SessionIdentifier {
    public static String current;

    public SessionIdentifier(InstallIdProvider idProvider) {
        current = UUID.randomUUID().toString().replace("-", "");
    }
}
