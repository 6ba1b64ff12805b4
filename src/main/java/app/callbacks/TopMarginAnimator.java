/*
 * Writes each animated integer into a toolbar's top margin and requests a layout so the new margin
 * takes effect; both kinds do the same thing.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

public final class TopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final BelsatroScreenActivity activity;
   public final ViewGroup.MarginLayoutParams layoutParams;

   public TopMarginAnimator(BelsatroScreenActivity activity, ViewGroup.MarginLayoutParams layoutParams, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.layoutParams = layoutParams;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      int kind = this.kind;
      ViewGroup.MarginLayoutParams params = this.layoutParams;
      BelsatroScreenActivity activity = this.activity;
      switch(kind) {
      case 0: {
         int phase = BelsatroScreenActivity.PHASE_NONE;
         activity.getClass();
         // getAnimatedValue must be an Integer, as produced by ValueAnimator.ofInt; a float
         // animator throws ClassCastException here.
         params.topMargin = (Integer)animator.getAnimatedValue();
         // Changing the params field alone does not trigger a layout pass, so requestLayout is
         // needed.
         activity.toolbar.requestLayout();
         break;
      }
      default: {
         int phase = BelsatroScreenActivity.PHASE_NONE;
         activity.getClass();
         params.topMargin = (Integer)animator.getAnimatedValue();
         activity.toolbar.requestLayout();
      }
      }

   }
}
