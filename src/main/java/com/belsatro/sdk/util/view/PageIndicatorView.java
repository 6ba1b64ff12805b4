/*
 * A row of radio-button dots that mark pages. The buttons list follows the RadioButton children
 * through onViewAdded and onViewRemoved. setPageCount adds or removes dots until their number
 * matches the count, and new dots are tinted with checkedColor. selectedPage is kept when the
 * count changes, so the same page is checked again if it still exists.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;

import com.belsatro.sdk.R;

public class PageIndicatorView extends RadioGroup {
   public final ArrayList buttons = new ArrayList();
   public int checkedColor;
   public int selectedPage;

   public PageIndicatorView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // -16777216 is opaque black (0xFF000000), the tint for new dots until setColor is called.
      this.checkedColor = -16777216;
      this.setClipChildren(false);
   }

   @Override
   public final void onViewAdded(View child) {
      super.onViewAdded(child);
      if (child instanceof RadioButton) {
         this.buttons.add((RadioButton)child);
      }

   }

   @Override
   public final void onViewRemoved(View child) {
      super.onViewRemoved(child);
      // Children that are not buttons are not in the list, so removing them leaves the list
      // unchanged.
      this.buttons.remove(child);
   }

   /**
    * Gives existing dots one tint for every state, and stores the color for dots added later.
    */
   public void setColor(int color) {
      this.checkedColor = color;
      Iterator iterator = this.buttons.iterator();

      while(iterator.hasNext()) {
         ((RadioButton)iterator.next()).setButtonTintList(ColorStateList.valueOf(color));
      }

   }

   public void setPageCount(int pageCount) {
      // Removing the view also drops it from the button list in onViewRemoved
      while(this.buttons.size() - pageCount > 0) {
         if (this.buttons.size() > 0) {
            // Dots are removed from the end, so lower pages keep theirs; for example, going from 5
            // pages to 3 removes indices 4 and 3.
            this.removeView((View)this.buttons.get(this.buttons.size() - 1));
         }
      }

      // Added views are collected into the button list in onViewAdded
      while(pageCount - this.buttons.size() > 0) {
         Context context = this.getContext();
         RadioButton button = new RadioButton(context);
         android.widget.RadioGroup.LayoutParams layoutParams = new android.widget.RadioGroup.LayoutParams(-2, -2);
         button.setLayoutParams(layoutParams);
         button.setButtonDrawable(R.drawable.page_indicator_dot);
         button.setButtonTintMode(PorterDuff.Mode.SRC_IN);
         button.setButtonTintList((ColorStateList)null);
         // 16842912 is android.R.attr.state_checked. The checked and default states get the same
         // color, so any visible difference between them must come from page_indicator_dot.
         int[][] states = new int[][]{{16842912}, new int[0]};
         int color = this.checkedColor;
         button.setButtonTintList(new ColorStateList(states, new int[]{color, color}));
         // Not clickable, so a tap cannot change the checked page; only setCurrentPage and
         // setPageCount do.
         button.setClickable(false);
         this.addView(button);
      }

      int page = this.selectedPage;
      this.selectedPage = page;
      // The stored page is checked again after resizing; if it is now past the count, nothing is
      // checked here.
      if (this.buttons.size() > page) {
         ((RadioButton)this.buttons.get(page)).setChecked(true);
      }

   }

   /** Checks the button of the page (nothing when the page is outside the count). */
   public void setCurrentPage(int page) {
      // The page is stored even when out of range, so a later setPageCount that adds enough dots
      // will check it.
      this.selectedPage = page;
      if (this.buttons.size() > page) {
         ((RadioButton)this.buttons.get(page)).setChecked(true);
      }
   }
}
