package app.font;

import android.graphics.Typeface;

import app.log.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Typefaces loaded from the font files cached in fontDir, by file name (DispatchRunnable op 20 loads one). */
public final class TypefaceLoader {
    public final File fontDir;
    public final Map<String, Typeface> cache = new HashMap<>();

    public TypefaceLoader(File fontDir) {
        this.fontDir = fontDir;
    }

    public void logError(Exception e, String message) {
        Logger2.error("TypefaceLoader", message + ": " + e);
    }
}
