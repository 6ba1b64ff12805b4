/*
 * Draws a donut chart. Each entry in sliceValues becomes a wedge, colored by the entry at the same
 * index in sliceColors and sized in proportion to the sum of all values. A clearing paint then
 * punches a transparent center hole and erases everything past maxAngle, so the ring can be shown
 * partly filled. The total is recomputed only in the overridden postInvalidate. Callers must
 * therefore change the lists and then call postInvalidate (or setMaxAngle) for onDraw to see the
 * new total.
 */
package com.belsatro.sdk.util.view.contest.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.R;

import java.util.ArrayList;

public class PieChartView extends View {

    // Lists
    public final ArrayList<Integer> sliceColors = new ArrayList<>();
    /**
     * sliceColors must hold at least as many entries as this list, since onDraw reads the color by
     * the same index.
     */
    public final ArrayList<Integer> sliceValues = new ArrayList<>();

    // Variables
    public int borderWidth = 0;
    public int totalValue = 0;
    /**
     * Degrees of the ring left visible, measured clockwise from the top; 360 shows the whole ring.
     */
    public int maxAngle = 360;
    public RectF arcBounds;
    public RectF outerBounds;

    // Painting
    public final Paint slicePaint;
    public final Paint holePaint;

    public PieChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Set border width
        borderWidth = getResources().getDimensionPixelSize(R.dimen.pie_chart_border);

        // Create painter
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        slicePaint.setColor(Color.RED);
        slicePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        holePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        holePaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases the pixels it covers instead of painting over them, which makes the
        // hole and the hidden arc transparent.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if(isInEditMode()) {
            // Sample data for the layout editor preview
            sliceValues.add(90);
            sliceColors.add(Color.GREEN);
            postInvalidate();
            sliceValues.add(180);
            sliceColors.add(Color.RED);
            postInvalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw while the total is zero
        if(totalValue <= 0)
            return;

        // Loop through each value
        float startAngle = -90;
        for(int i = 0; i < sliceValues.size(); i++) {
            // Set color
            slicePaint.setColor(sliceColors.get(i));

            // Draw slice
            float sweepAngle = (360f / totalValue) * sliceValues.get(i);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, slicePaint);

            // Increase angle
            startAngle = startAngle + sweepAngle;
        }

        // Draw hole
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - (borderWidth * 2), holePaint);

        // Clear the part beyond the max angle
        canvas.drawArc(outerBounds, maxAngle - 90, 360 - maxAngle, true, holePaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Get spacing
        int spacing = getResources().getDimensionPixelSize(R.dimen.pie_chart_shadow) / 8;

        // Get bounding box
        arcBounds = new RectF(spacing, spacing, w - spacing, h - spacing);
        outerBounds = new RectF(0, 0, w, h);
    }


    /**
     * Recalculates the total value before invalidating the view.
     */
    @Override
    public final void postInvalidate() {
        // Get total value
        totalValue = 0;
        for(int value : sliceValues) {
            totalValue += value;
        }

        super.postInvalidate();
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
        postInvalidate();
    }
}
