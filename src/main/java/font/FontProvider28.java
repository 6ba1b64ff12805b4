/*
 * Builds Typefaces with the android.graphics.fonts Font and FontFamily builders from three
 * sources: a single font resource, font-provider entries opened through content URIs, or the file
 * entries of a font family resource. The multi-font paths collect every font that loads into one
 * FontFamily, then use findBestFont and styleDistance to pick the member closest to the requested
 * bold and italic flags, and build the Typeface with that member's style. Any failure produces
 * null instead of an exception, and findBestEntry and createFromInputStream throw on every call.
 */
package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;
import typeface.FontProviderBase;

import java.io.IOException;
import java.io.InputStream;

public final class FontProvider28 extends FontProviderBase {

    public FontProvider28(int grantedPermission) {
        // The granted permission value is only passed on to FontProviderBase.
        super(grantedPermission);
    }

    @Override
    public FontInfo findBestEntry(int index, FontInfo[] entries) {
        // Throws unconditionally, so callers have to use the other creation methods.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromInputStream(Context context, InputStream is) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResourceFile(Context ctx, Resources res, int id, String path, int fromStat) {
        // Builds a one-font family from the resource id and takes the style from the font itself,
        // so no matching is needed.
        try {
            Font font = new Font.Builder(res, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        }
        catch (Exception e) {
            return null;
        }

    }

    @Override
    public Typeface createFromProviderEntries(Context context, FontInfo[] entries, int style) {

        ContentResolver resolver = context.getContentResolver();

        try {
            Font bestFont = null;
            FontFamily.Builder familyBuilder = null;

            for (FontInfo entry : entries) {

                // Each URI is opened read-only, and try-with-resources closes the descriptor once
                // the Font has been built from it.
                try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(entry.getUri(), "r", null)) {

                    // A null descriptor skips the entry, the same way an IOException does.
                    if (pfd == null) {
                        continue;
                    }

                    Font font = new Font.Builder(pfd).setWeight(entry.getWeight())
                                                     .setSlant(entry.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                                     .setTtcIndex(entry.getTtcIndex()).build();

                    // FontFamily.Builder needs a font in its constructor, so the first font that
                    // loads seeds the builder and later fonts are added to it.
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    }
                    else {
                        familyBuilder.addFont(font);
                    }
                }
                catch (IOException e) {
                    // skip this font
                }
            }

            // A non-null builder means at least one font loaded, which findBestFont relies on when
            // it reads index 0.
            if (familyBuilder != null) {

                FontFamily family = familyBuilder.build();
                bestFont          = findBestFont(family, style);

                // The whole family serves as the fallback chain, and the chosen member's weight
                // and slant become the Typeface style.
                return new Typeface.CustomFallbackBuilder(family).setStyle(bestFont.getStyle()).build();
            }
        }

        catch (Exception e) {
            return null;
        }
        // Reached when no entry yielded a font, which includes an empty entries array.
        return null;
    }

    @Override
    public Typeface createFromFamilyResult(Context context, FontFamilyFilesResourceEntry familyResult, Resources res, int style) {

        try {

            Font bestFont = null;
            FontFamily.Builder familyBuilder = null;

            for (FontFileResourceEntry entry : familyResult.getEntries()) {

                try {

                    // Same flow as the provider path, but each font comes from a resource id and
                    // carries the entry's variation settings.
                    Font font = new Font.Builder(res, entry.getResourceId()).setWeight(entry.getWeight())
                                                        .setSlant(entry.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                                        .setTtcIndex(entry.getTtcIndex())
                                                        .setFontVariationSettings(entry.getVariationSettings())
                                                        .build();

                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    }
                    else {
                        familyBuilder.addFont(font);
                    }
                }
                catch (IOException e) {
                    // skip this font
                }
            }

            if (familyBuilder != null) {

                FontFamily family = familyBuilder.build();
                bestFont          = findBestFont(family, style);

                return new Typeface.CustomFallbackBuilder(family).setStyle(bestFont.getStyle()).build();
            }
        }

        catch (Exception e) {
            return null;
        }
        return null;
    }

    // Lower is closer: weight difference in hundreds, plus 2 when the slant differs.
    public static int styleDistance(FontStyle a, FontStyle b) {
        // Requesting 700 italic against a 400 upright font scores 300/100 + 2 = 5, and integer
        // division makes any weight gap under 100 count as 0.
        return Math.abs(a.getWeight() - b.getWeight()) / 100 + (a.getSlant() == b.getSlant() ? 0 : 2);
    }

    public static Font findBestFont(FontFamily family, int style) {

        // The style flags map to a target such as BOLD_ITALIC giving weight 700 with an italic
        // slant, or 0 giving 400 upright.
        final int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        final FontStyle bestStyle = new FontStyle(weight, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);

        // The family must hold at least one font, and because the comparison below is strict, ties
        // keep the earliest font.
        Font bestFont = family.getFont(0);
        int  bestScore = styleDistance(bestStyle, bestFont.getStyle());

        for (int i = 1; i < family.getSize(); i++) {

            Font candidate = family.getFont(i);
            int score      = styleDistance(bestStyle, candidate.getStyle());

            if (score < bestScore) {
                bestScore = score;
                bestFont  = candidate;
            }
        }
        return bestFont;
    }
}
