/*
 * Declares the typeface-building operations that a per-API-level subclass supplies: choosing one
 * provider entry, and making a Typeface from a stream, a resource file, provider entries or a
 * parsed font family. The only state here is the int given at construction, and each subclass
 * decides its own results and failure handling.
 */
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.InputStream;

/** Builds typefaces from font-provider results, font resources and streams, one way per API level. */
public abstract class FontProviderBase {
    public final int grantedPermission;

    public FontProviderBase(int grantedPermission) {
        this.grantedPermission = grantedPermission;
    }

    /**
     * How the index argument is used and which entry is picked are left to each subclass.
     */
    public abstract FontInfo findBestEntry(int index, FontInfo[] entries);

    public abstract Typeface createFromInputStream(Context context, InputStream is);

    public abstract Typeface createFromResourceFile(Context ctx, Resources res, int id, String path, int fromStat);

    public abstract Typeface createFromProviderEntries(Context context, FontInfo[] entries, int style);

    public abstract Typeface createFromFamilyResult(Context context, FontFamilyFilesResourceEntry familyResult, Resources res, int style);
}
