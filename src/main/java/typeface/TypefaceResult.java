/*
 * Carries one Typeface so that it can be passed on as a single result value.
 */
package typeface;

import android.graphics.Typeface;

/** A fetched font. */
public final class TypefaceResult {
    public final Typeface typeface;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
    }
}
