/*
 * An autocomplete field that filters as soon as it holds any text, filters again when it gains
 * focus, and can have filtering switched off. A ClickHandler is installed as its click listener in
 * the constructor. When filterEnabled is false, performFiltering does nothing, and this also stops
 * the filtering on focus.
 */
package com.belsatro.sdk.util.view;

import app.campaign.ClickHandler;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {
   public static final int INITIAL_INDEX;
   public boolean filterEnabled = true;

   static {
      INITIAL_INDEX = 0;
   }

   public InstantAutoComplete(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.setOnClickListener(new ClickHandler(this, 27));
   }

   // Any non-empty text is enough to start filtering
   @Override
   public final boolean enoughToFilter() {
      boolean enough;
      // Visibility 0 is VISIBLE, and a hidden field never counts as ready whatever its text. One
      // typed letter is enough, whatever threshold is set.
      if (this.getVisibility() == 0 && !TextUtils.isEmpty(this.getText())) {
         enough = true;
      } else {
         enough = false;
      }

      return enough;
   }

   @Override
   public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
      Editable text = this.getText();
      // Needs focus, an adapter, non-empty text and visibility; keyCode 0 is passed because no key
      // caused this filter.
      if (focused && this.getAdapter() != null && !TextUtils.isEmpty(text) && this.getVisibility() == 0) {
         this.performFiltering(text, 0);
      }

   }

   @Override
   public final void performFiltering(CharSequence text, int keyCode) {
      if (this.filterEnabled) {
         super.performFiltering(text, keyCode);
      }

   }

   public void setFilterEnabled(boolean filterEnabled) {
      this.filterEnabled = filterEnabled;
   }
}
