package fonts;

import android.net.Uri;

import typeface.TypefaceResult;

/** Fetches a font by name from its URL for the app's font settings (AppContext.fonts.fetcher). */
public abstract class TypefaceFetcher {
    public abstract TypefaceResult fetch(String name, Uri fontUrl);
}
