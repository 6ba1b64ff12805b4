/*
 * Drives a popup screen's swipe-to-dismiss on the host's ViewPager. In popup mode, dragging toward
 * page 0 slides tracked views with the gesture, and the activity finishes once the pager rests at
 * page 0 with no offset. onPageScrollStateChanged schedules the activity's delayed finish when
 * scrolling goes idle and cancels it in any other state. The shadow view fades with the offset on
 * page 0 in every mode.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

public final class PagerScrollListener implements ViewPager.OnPageChangeListener {
   public final KeyEvent.Callback host;

   public PagerScrollListener(KeyEvent.Callback host) {
      this.host = host;
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      BelsatroScreenActivity activity = (BelsatroScreenActivity)this.host;
      Boolean popup = activity.popup;
      if (popup != null && popup) {
         // Finishes only when the pager is at item 0 with no offset left.
         if (activity.viewPager.getCurrentItem() == 0 && position <= 0 && positionOffsetPixels <= 0) {
            activity.finish();
         }

         ArrayList trackedViews = activity.trackedViews;
         if (!trackedViews.isEmpty()) {
            for (View view : (ArrayList<View>)trackedViews) {
               if (position == 0) {
                  // Example: a 1080-pixel wide pager at 270 pixels offset moves each tracked view
                  // 810 pixels right, while other pages reset views to 0.
                  view.setTranslationX(activity.viewPager.getWidth() - positionOffsetPixels);
               } else {
                  view.setTranslationX(0.0F);
               }
            }
         }
      }

      if (position == 0) {
         activity.shadowView.setAlpha(positionOffset);
      } else {
         activity.shadowView.setAlpha(1.0F);
      }
   }

   @Override
   public final void onPageSelected(int position) {
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
      BelsatroScreenActivity activity = (BelsatroScreenActivity)this.host;
      Boolean popup = activity.popup;
      if (popup != null && popup) {
         ActivityTask finishTask = activity.delayedFinishRunnable;
         // State 0 is SCROLL_STATE_IDLE; dragging or settling removes the pending finish, so the
         // 800 ms timer restarts each time scrolling goes idle.
         if (state == 0) {
            activity.handler.postDelayed(finishTask, 800L);
         } else {
            activity.handler.removeCallbacks(finishTask);
         }
      }
   }
}
