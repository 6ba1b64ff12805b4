/*
 * Returns null for every font name and URL, whatever is requested.
 */
package app.studio;

import fonts.TypefaceFetcher;

import android.net.Uri;

import typeface.TypefaceResult;

public final class UriTypefaceFetcher extends TypefaceFetcher {
   @Override
   public final TypefaceResult fetch(String name, Uri fontUrl) {
      return null;
   }
}
