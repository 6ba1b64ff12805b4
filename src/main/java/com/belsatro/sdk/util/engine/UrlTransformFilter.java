/*
 * Adapts Linkify's transform hook by passing each matched link and its matched text to
 * TextUtilEngine.transformUrl and returning that result unchanged.
 */
package com.belsatro.sdk.util.engine;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class UrlTransformFilter implements Linkify.TransformFilter {
   @Override
   public final String transformUrl(Matcher matcher, String url) {
      return TextUtilEngine.transformUrl(matcher, url);
   }
}
