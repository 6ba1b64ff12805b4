package app.http;

import android.content.Context;

/** Emoji library internals: the default emoji loader's context (DispatchRunnable op 0 builds the font provider from it). */
public final class FontProviderHolder {
    public final Context context;

    public FontProviderHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
