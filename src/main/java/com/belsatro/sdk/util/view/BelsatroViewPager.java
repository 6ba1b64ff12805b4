/*
 * A ViewPager that reports its decor children to a listener and changes how focus and touch
 * targets are gathered. Decor views are remembered by hash code in decorViewHashes, so each one
 * reaches the listener once, whether it is found when added or on a later layout. Removing a decor
 * view tells the listener side to drop it. The listener is cast to FontProviderBase and its
 * activity to BelsatroScreenActivity, so a set listener must fit both types. Focusables and
 * touchables are taken straight from the children, and the pager itself reports no focus.
 */
package com.belsatro.sdk.util.view;

import androidx.viewpager.widget.ViewPager;


import app.lifecycle.views.DecorViewListener;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import app.font.FontProviderBase;

import java.util.ArrayList;
import java.util.HashSet;

public class BelsatroViewPager extends ViewPager {
   /**
    * Holds the Integer hash codes of decor children, not the views; a view counts as reported
    * while its hash is in the set.
    */
   public final HashSet decorViewHashes = new HashSet();
   public DecorViewListener decorViewListener;

   public BelsatroViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final void addFocusables(ArrayList views, int direction, int focusableMode) {
      // 393216 is FOCUS_BLOCK_DESCENDANTS. Unless descendants are blocked, every child adds its
      // own focusables and ViewPager's own selection is skipped.
      if (this.getDescendantFocusability() != 393216) {
         for(int index = 0; index < this.getChildCount(); ++index) {
            this.getChildAt(index).addFocusables(views, direction, focusableMode);
         }

      } else {
         super.addFocusables(views, direction, focusableMode);
      }
   }

   @Override
   public final void addTouchables(ArrayList views) {
      for(int index = 0; index < this.getChildCount(); ++index) {
         View child = this.getChildAt(index);
         // Only VISIBLE children (0) add touchables, and the pager adds none of its own.
         if (child.getVisibility() == 0) {
            child.addTouchables(views);
         }
      }

   }

   // The pager itself never reports focus
   @Override
   public final boolean hasFocus() {
      return false;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Runs after the parent's layout, so decor children that onViewAdded did not record are
      // picked up here.
      super.onLayout(changed, left, top, right, bottom);

      for(int index = 0; index < this.getChildCount(); ++index) {
         View child = this.getChildAt(index);
         ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
         if (layoutParams instanceof ViewPager.LayoutParams) {
            ViewPager.LayoutParams params = (ViewPager.LayoutParams)layoutParams;
            int hash = child.hashCode();
            // Report each decor view to the listener only once
            if (params.isDecor && !this.decorViewHashes.contains(hash)) {
               this.decorViewHashes.add(hash);
               DecorViewListener listener = this.decorViewListener;
               if (listener != null) {
                  ((BelsatroScreenActivity)((FontProviderBase)listener).activity).addTrackedView(child);
               }
            }
         }
      }

   }

   @Override
   public final boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
      // Always reports that focus was taken, without asking any child.
      return true;
   }

   @Override
   public final void onViewAdded(View child) {
      super.onViewAdded(child);
      ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
      // The hash is recorded even when no listener is set, so a listener set later is not told
      // about this view by onLayout.
      if (layoutParams instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams)layoutParams).isDecor) {
         this.decorViewHashes.add(child.hashCode());
         DecorViewListener listener = this.decorViewListener;
         if (listener != null) {
            ((BelsatroScreenActivity)((FontProviderBase)listener).activity).addTrackedView(child);
         }
      }

   }

   @Override
   public final void onViewRemoved(View child) {
      super.onViewRemoved(child);
      if (child.getLayoutParams() instanceof ViewPager.LayoutParams) {
         int hash = child.hashCode();
         // Only views recorded as decor are reported, and the listener side removes the view from
         // the activity's trackedViews.
         if (this.decorViewHashes.contains(hash)) {
            this.decorViewHashes.remove(hash);
            DecorViewListener listener = this.decorViewListener;
            if (listener != null) {
               ((BelsatroScreenActivity)((FontProviderBase)listener).activity).trackedViews.remove(child);
            }
         }

      }
   }

   /**
    * Replacing the listener does not replay views that were already recorded.
    */
   public void setOnDecorViewAddedListener(DecorViewListener decorViewListener) {
      this.decorViewListener = decorViewListener;
   }
}
