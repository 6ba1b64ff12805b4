/*
 * A WebView subclass that adds nothing of its own; both constructors pass their arguments straight
 * to WebView.
 */
package com.belsatro.sdk.util.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView inside BelsatroWebEmbedView. */
public class BelsatroWebView extends WebView {
    public BelsatroWebView(Context context) {
        super(context);
    }

    public BelsatroWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
