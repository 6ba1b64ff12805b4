/*
 * A flat progress bar drawn as two rectangles: a background that fills the view, and a primary bar
 * whose width is the view width times fraction. Only setProgress computes fraction, from progress
 * and the current max, so setMax alone does not move the bar and max must be set before progress.
 * Colors and values come from XML attributes or setters. Each setter asks for a redraw with
 * postInvalidate, which may be called off the UI thread.
 */
package com.belsatro.sdk.util.view;

import app.datastore.ResourceAttrIds;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.R;

public class BelsatroProgressBar extends View {
   public final Paint backgroundPaint;
   public float fraction;
   public int max;
   public int progress;
   public final Paint primaryPaint;

   public BelsatroProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.max = 0;
      // Until setProgress runs, the bar draws at 40% width, even though progress is -1 and max is
      // 0.
      this.fraction = 0.4F;
      this.progress = -1;
      // Layer type 1 is LAYER_TYPE_SOFTWARE, so this view renders in software.
      this.setLayerType(1, (Paint)null);

      this.backgroundPaint = new Paint(5);
      this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.backgroundPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.progress_bar_background));
      this.primaryPaint = new Paint(5);
      this.primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.primaryPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.progress_bar_primary));
      if (attrs != null) {
         TypedArray attributes = null;

         try {
            attributes = this.getContext().obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsE, 0, 0);

            // Attributes are matched by their position in attrIdsE: 1 is max, 2 is progress, 3 is
            // the primary color and 0 is the background color. Because setProgress uses the max
            // set at that moment, a progress attribute handled before max is computed against max
            // 0 and gives fraction 0.
            for (int i = 0; i < attributes.getIndexCount(); ++i) {
               int index = attributes.getIndex(i);
               if (index == 1) {
                  this.setMax(attributes.getInteger(index, 0));
               } else if (index == 2) {
                  this.setProgress(attributes.getInteger(index, this.progress));
               } else if (index == 3) {
                  this.setPrimaryColor(attributes.getColor(index, this.primaryPaint.getColor()));
               } else if (index == 0) {
                  // Calls the overridden setBackgroundColor, which changes the background paint,
                  // not the view's background drawable.
                  this.setBackgroundColor(attributes.getColor(index, this.backgroundPaint.getColor()));
               }
            }
         } finally {
            // Recycled in finally, so the TypedArray is released even if a setter throws.
            if (attributes != null) {
               attributes.recycle();
            }
         }
      }

   }

   public int getProgress() {
      return this.progress;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Uses the canvas size. Example: width 200 with fraction 0.25 draws the primary bar from 0
      // to 50 pixels.
      int width = canvas.getWidth();
      int height = canvas.getHeight();
      float widthF = (float)width;
      canvas.drawRect(0.0F, 0.0F, widthF, (float)height, this.backgroundPaint);
      canvas.drawRect(0.0F, 0.0F, widthF * this.fraction, (float)height, this.primaryPaint);
   }

   @Override
   public void setBackgroundColor(int color) {
      this.backgroundPaint.setColor(color);
      this.postInvalidate();
   }

   public void setMax(int max) {
      this.max = max;
      this.postInvalidate();
   }

   public void setPrimaryColor(int color) {
      this.primaryPaint.setColor(color);
      this.postInvalidate();
   }

   /**
    * Example: progress 30 with max 120 gives fraction 0.25. With max 0 the fraction is set to 0
    * rather than dividing by zero.
    */
   public synchronized void setProgress(int progress) {
      this.progress = progress;
      int currentMax = this.max;
      if (currentMax == 0) {
         this.fraction = 0.0F;
      } else {
         this.fraction = (float)progress / (float)currentMax;
      }

      this.postInvalidate();
   }
}
