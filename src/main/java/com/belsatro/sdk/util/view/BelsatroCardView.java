/*
 * A card view that clips each child to the outline of its background drawable, but only when
 * outline clipping and child clipping are both on. For every child the clip path is built again
 * from the canvas's current clip bounds. The clipBounds and clipPath fields are reused on each
 * call rather than allocated.
 */
package com.belsatro.sdk.util.view;

import androidx.cardview.widget.CardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public class BelsatroCardView extends CardView {
   public final Rect clipBounds = new Rect();
   public final Path clipPath = new Path();

   public BelsatroCardView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
      // Saving first lets restoreToCount undo the clip, so it does not carry over to later
      // children or to the card's own drawing.
      int saveCount = canvas.save();
      canvas.getClipBounds(this.clipBounds);
      this.clipPath.reset();
      // Clip children to the shape of the background drawable
      if (this.getClipToOutline() && this.getClipChildren() && this.getBackground() != null) {
         Rect bounds = this.clipBounds;
         BelsatroUtil.view().clipByDrawable(this.getBackground(), this.clipPath, bounds.left, bounds.top, bounds.right, bounds.bottom);
      }

      // An empty path means no clip was built, and the child is drawn on the canvas as it is.
      if (!this.clipPath.isEmpty()) {
         canvas.clipPath(this.clipPath);
      }

      boolean drawn;
      drawn = super.drawChild(canvas, child, drawingTime);
      canvas.restoreToCount(saveCount);
      return drawn;
   }
}
