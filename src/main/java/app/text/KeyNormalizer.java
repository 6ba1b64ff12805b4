package app.text;

import java.util.Locale;

/** Puts keys in the one form they are compared in. */
public final class KeyNormalizer {
    public static String normalize(String key) {
        return key == null ? null : key.toLowerCase(Locale.US);
    }
}
