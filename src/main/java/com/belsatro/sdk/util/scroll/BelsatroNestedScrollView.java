/*
 * A nested scroll view whose touch scrolling can be switched through ScrollControl; unlike the
 * horizontal variant it starts enabled. While disabled, intercept and touch events are refused
 * without reaching NestedScrollView, so a drag neither scrolls it nor is taken from the children.
 */
package com.belsatro.sdk.util.scroll;

import app.scroll.ScrollControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class BelsatroNestedScrollView extends NestedScrollView implements ScrollControl {
   public boolean scrollingEnabled = true;

   public BelsatroNestedScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      boolean handled;
      if (this.scrollingEnabled) {
         handled = super.onInterceptTouchEvent(event);
      } else {
         // Returning false leaves the gesture to the children; scrolling set from code does not
         // pass through this path.
         handled = false;
      }

      return handled;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      boolean handled;
      if (this.scrollingEnabled) {
         handled = super.onTouchEvent(event);
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void setScrollingEnabled(boolean scrollingEnabled) {
      this.scrollingEnabled = scrollingEnabled;
   }
}
