/*
 * Draws a row of maxRating stars: hollow stars first, then filled stars over them up to the
 * current rating, with a last star clipped from the bitmap to show a fraction. The view width
 * drives the geometry. setWidth computes the star size, re-draws both drawables into bitmaps of
 * that size, builds one hit rectangle per star, and calls updateRating. updateRating rounds to
 * stepSize and places the final whole or partial star. Touch drags map the x position onto a
 * rating and turn off scrolling in the nearest ScrollControl parent. Lifting the finger commits
 * the value and submits a change task when a listener is set. bindContestData takes its maximum
 * and step from a contest's rating config and the viewer's vote count.
 */
package com.belsatro.sdk.util.view.contest;

import app.datastore.ResourceAttrIds;

import androidx.core.content.ContextCompat;

import app.scroll.ScrollControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;

import app.contest2.TouchGestureListener;
import app.contest2.ZoomListener;

import app.model.ResourcePool;

import java.util.ArrayList;

import firebase.sync.TaskRunnable;

import app.image3.ImageLoader;

import app.core.AppContext;

/**
 * Simple rating bar that uses two overlapping drawables to paint filled
 * stars on a layer over hollow ones.
 */
public class BelsatroRatingBar extends View implements View.OnTouchListener
{
    public ZoomListener ratingChangeListener;
    public OnClickListener clickListener;
    public final GestureDetector gestureDetector;
    public final Paint hollowPaint = new Paint();
    public final Paint filledPaint = new Paint();
    public final Drawable filledStarDrawable;
    public final Drawable hollowStarDrawable;
    public Bitmap filledStarBitmap;
    public Bitmap hollowStarBitmap;
    /**
     * Float, so ratings and pixel maths avoid integer division.
     */
    public float maxRating = 5;
    public float rating = 0;
    /**
     * Granularity that updateRating rounds to; 0.1 allows values such as 2.3.
     */
    public float stepSize = 0.1f;
    public int maxVotes = 0;
    public int starPadding = 0;
    /**
     * Pixel size of one square star, derived in setWidth from the width, padding and maxRating.
     */
    public int starSize; // width & height
    public final ArrayList<Rect> starRects = new ArrayList<>(); // rects to click on
    /**
     * Where the last filled star is drawn: a whole star for integer ratings, or the left fraction
     * of the next star.
     */
    public final Rect filledRect = new Rect(); // destination rect in view
    /**
     * Portion of the filled bitmap copied into filledRect: the full bitmap, or its left fraction
     * for a partial star.
     */
    public final Rect partialSrcRect = new Rect(); // subsection rect in the source bitmap
    public boolean ratingEnabled = true;
    public boolean scrollingEnabled = true;
    /**
     * Last width passed to setWidth; it lets repeated sizes skip the bitmap rebuild.
     */
    public int viewWidth;

    public BelsatroRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this, 0));

        starPadding = getResources().getDimensionPixelSize(R.dimen.rating_star_padding);

        hollowPaint.setAntiAlias(true);
        hollowPaint.setFilterBitmap(true);
        // SRC_IN keeps each star's shape and alpha but replaces its pixels with the paint colour,
        // so one drawable can be tinted freely.
        hollowPaint.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.rating_star_hollow), PorterDuff.Mode.SRC_IN));
        filledPaint.setAntiAlias(true);
        filledPaint.setFilterBitmap(true);
        filledPaint.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.rating_star_filled), PorterDuff.Mode.SRC_IN));

        filledStarDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star_filled);
        hollowStarDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star_hollow);

        if(filledStarDrawable != null) {
            // Intrinsic-size bitmaps are used only until the first setWidth replaces them with
            // star-sized ones.
            filledStarBitmap = Bitmap.createBitmap(filledStarDrawable.getIntrinsicWidth(), filledStarDrawable.getIntrinsicHeight(), ImageLoader.BITMAP_CONFIG);
        }

        if(hollowStarDrawable != null) {
            hollowStarBitmap = Bitmap.createBitmap(hollowStarDrawable.getIntrinsicWidth(), hollowStarDrawable.getIntrinsicHeight(), ImageLoader.BITMAP_CONFIG);
        }

        Canvas hollowBitmapCanvas = new Canvas(hollowStarBitmap);
        hollowStarDrawable.setBounds(0, 0, hollowBitmapCanvas.getWidth(), hollowBitmapCanvas.getHeight());
        hollowStarDrawable.draw(hollowBitmapCanvas);

        Canvas canvas = new Canvas(filledStarBitmap);
        filledStarDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        filledStarDrawable.draw(canvas);

        if(attrs != null) {
            TypedArray ta = null;

            try {

                ta = context.obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsF, 0, 0);

                for(int i = 0; i < ta.getIndexCount(); i++) {
                    int attr = ta.getIndex(i);
                    if(attr == 5) { // rating_max_rating
                        maxRating = ta.getInteger(attr,0);
                    } else if(attr == 4) { // rating_rating
                        // The rating is rounded with the stepSize set when this attribute is
                        // reached. Its rectangles use starSize 0 until setWidth recomputes them.
                        updateRating(ta.getFloat(attr, 0), false);
                    } else if(attr == 6) { // rating_step_size
                        stepSize = ta.getFloat(attr, 0);
                    } else if(attr == 1) { // rating_color_hollow
                        setHollowColor(ta.getColor(attr, 0));
                    } else if(attr == 0) { // rating_color_filled
                        setFilledColor(ta.getColor(attr, 0));
                    } else if(attr == 2) { // rating_enabled
                        setRatingEnabled(ta.getBoolean(attr, true));
                    } else if(attr == 3) { // rating_star_padding
                        setStarPadding(ta.getDimensionPixelSize(attr, starPadding));
                    }
                }

            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }

        // Gives the view non-null layout params from the start, since setWidth writes
        // params.height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnTouchListener(this);
    }

    public final void updateRating(float newRating, boolean sendUpdateEvent)
    {
        // round to step size increments
        this.rating = Math.round(newRating / stepSize) * stepSize;

        int wholeRating = (int) this.rating;
        float partialRating = this.rating - wholeRating;
        // The 0.05 threshold absorbs float error, so a value such as 3.0000002 counts as whole.
        // Example: starSize 40, padding 4, rating 2.3 gives a partial rectangle from x 92 to 104,
        // that is 30% of a star after two whole ones.
        if(partialRating > 0.05f) {
            // draw additional partial star
            filledRect.set(starSize * wholeRating + starPadding * (wholeRating+1), starPadding,
                    starSize * wholeRating + starPadding * (wholeRating+1) + (int) (starSize * partialRating), starSize + starPadding);
            if(hollowStarBitmap != null) {
                partialSrcRect.set(0, 0, (int) (hollowStarBitmap.getWidth() * partialRating), hollowStarBitmap.getHeight());
            }
        } else {
            // For a whole rating this covers the last filled star. Rating 3 with the same sizes
            // gives x 92 to 132, the third star. Rating 0 gives x -40 to 0, outside the view, so
            // nothing is drawn.
            filledRect.set(starSize * (wholeRating-1) + starPadding * wholeRating, starPadding,
                    starSize * wholeRating + starPadding * wholeRating, starSize + starPadding);
            if(hollowStarBitmap != null) {
                partialSrcRect.set(0, 0, hollowStarBitmap.getWidth(), hollowStarBitmap.getHeight());
            }
        }

        if(sendUpdateEvent && ratingChangeListener != null) {
            // Only committed changes notify, and the notification runs as a task on ResourcePool
            // rather than inline.
            ResourcePool.submit(new TaskRunnable(this, 8));
        }

        postInvalidate();
    }

    public final void bindContestData(BelsatroContestData contestData, BelsatroParticipantData participantData) {

        if(contestData == null || participantData == null) {
            return;
        }

        final BelsatroRatingConfig ratingConfig = contestData.getContestConfig().getRating();

        if(ratingConfig == null) {
            return;
        }

        maxRating = ratingConfig.getMaxRating();
        setMaxRating(ratingConfig.getMaxRating());
        maxVotes = ratingConfig.getMaxPerParticipant();
        // Example: max rating 5 and 10 votes per participant give a step of 0.5, and 4 of the
        // viewer's votes map to 4 / 10 * 5 = 2.0 stars.
        setStepSize(maxRating/maxVotes);

        final int myTotalVotes = participantData.getVoteCountData().getMyVotes().getTotalCount();
        final float currentRating = ((float)myTotalVotes) / maxVotes * maxRating;

        updateRating(currentRating, false);
    }

    public final void setParentScrollingEnabled(final ViewParent parent, boolean enabled)
    {
        // Walks up the parent chain to the first ScrollControl. The flag changes only when one is
        // found, so with no such parent each ACTION_DOWN searches again.
        if(parent == null) return;

        if(parent instanceof ScrollControl) {
            ((ScrollControl)parent).setScrollingEnabled(enabled);
            scrollingEnabled = enabled;
        } else { // Recursive call
            setParentScrollingEnabled(parent.getParent(), enabled);
        }
    }

    public float getMaxRating()
    {
        return maxRating;
    }

    public int getMaxVotes() {
        return maxVotes;
    }

    public float getRating()
    {
        return rating;
    }

    public float getStepSize()
    {
        return stepSize;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(hollowStarBitmap != null) {
            // draw hollow stars
            for(Rect rect : starRects) {
                canvas.drawBitmap(hollowStarBitmap, null, rect, hollowPaint);
            }
        }

        if(filledStarBitmap != null) {
            // draw filled stars, that will cover the hollow ones
            for(int i=0; i < Math.min(rating-1, starRects.size()); i++) {
                Rect rect = starRects.get(i);
                canvas.drawBitmap(filledStarBitmap, null, rect, filledPaint);
            }
            // draw partial star
            canvas.drawBitmap(filledStarBitmap, partialSrcRect, filledRect, filledPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is two paddings plus one star width derived from the measured width. Example:
        // width 224, padding 4 and 5 stars give (224 - 24) / 5 = 40, so the height is 48.
        int totalHeight = starPadding * 2 + (int) ((screenWidth - (1.0f + maxRating) * starPadding) / maxRating);
        setMeasuredDimension(screenWidth, totalHeight);
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Only a width change rebuilds the stars; height changes alone leave the geometry as it
        // is.
        if(newWidth != viewWidth) {
            setWidth(newWidth);
            postInvalidate();
        }
    }

    @Override // for rating drag
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Stops parents from taking the gesture once a touch lands on the bar, so horizontal drags
        // stay here.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        // Touches are still consumed while rating is disabled, after the gesture detector has seen
        // them.
        if(!ratingEnabled) {
            return true;
        }
        if(event.getPointerCount() > 1 || event.getAction() != MotionEvent.ACTION_UP) {
            float currentX = event.getX(0);
            // Requires setWidth to have run, because the hit rectangles must exist.
            float leftX = starRects.get(0).left;
            float rightX = starRects.get(starRects.size()-1).right;
            if(currentX >= leftX && currentX <= rightX) { // avoid extreme overscroll
                // Example: stars spanning x 4 to 220 with 5 stars; a touch at x 112 gives 108 /
                // 216 * 5 = 2.5.
                float newRating = Math.min((currentX - leftX) / (rightX - leftX) * maxRating, maxRating);
                updateRating(newRating, false);
            }
            if(scrollingEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
                // parent is now controlling scroll, we need to override that
                setParentScrollingEnabled(getParent(), false);
            }
        } else {
            // end the rating adjustment
            updateRating(rating, true);
            if(!scrollingEnabled) {
                setParentScrollingEnabled(getParent(), true);
            }
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Kept in a field instead of being registered with View, because onTouch consumes every
        // touch and View's own click handling never sees one.
        this.clickListener = l;
    }

    public void setColor(int color)
    {
        // Both layers get the same tint, so filled and hollow stars are then told apart only by
        // their drawable shapes.
        hollowPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        filledPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    public void setColorResource(int colorResId)
    {
        setColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setDarkMode(boolean enabled)
    {
        if(enabled) {
            setHollowColor(AppContext.getColor(R.color.rating_star_hollow));
            setFilledColor(AppContext.getColor(R.color.rating_star_filled));
        } else {
            setHollowColor(AppContext.getColor(R.color.rating_star_hollow_dark));
            setFilledColor(AppContext.getColor(R.color.rating_star_filled_dark));
        }
    }

    public void setFilledColor(int color)
    {
        filledPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    public void setFilledColorResource(int colorResId)
    {
        setFilledColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setHollowColor(int color)
    {
        hollowPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        postInvalidate();
    }

    public void setHollowColorResource(int colorResId)
    {
        setHollowColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setMaxRating(int maxRating)
    {
        // Changes only the count used by later measurement and setWidth calls; existing rectangles
        // stay until they are rebuilt.
        this.maxRating = (float) maxRating;
    }

    public void setOnRatingChangeListener(ZoomListener ratingChangeListener)
    {
        this.ratingChangeListener = ratingChangeListener;
    }

    @Keep
    public void setRating(float rating)
    {
        updateRating(rating, false);
    }

    public void setRatingEnabled(boolean enabled)
    {
        ratingEnabled = enabled;
    }

    public void setStarPadding(int padding)
    {
        // The new padding is used for geometry only when setWidth next rebuilds the stars.
        this.starPadding = padding;
        postInvalidate();
    }

    public void setStepSize(float stepSize)
    {
        this.stepSize = stepSize;
    }

    public void setWidth(int newWidth)
    {
        if(viewWidth == newWidth) {
            return; // skip if this is not a change
        }
        viewWidth = newWidth;
        // Example: width 224, padding 4 and 5 stars give (224 - 4 * 6) / 5 = 40 px per star.
        starSize = (int) ((newWidth-(starPadding*(maxRating+1)))/ maxRating);
        if(filledStarBitmap != null) {
            // The old bitmaps are recycled before new ones are made, so native memory is released
            // on each width change.
            filledStarBitmap.recycle();
            filledStarBitmap = null;
        }

        if(hollowStarBitmap != null) {
            hollowStarBitmap.recycle();
            hollowStarBitmap = null;
        }

        filledStarBitmap = Bitmap.createBitmap(starSize, starSize, ImageLoader.BITMAP_CONFIG);
        hollowStarBitmap = Bitmap.createBitmap(starSize, starSize, ImageLoader.BITMAP_CONFIG);

        Canvas hollowBitmapCanvas = new Canvas(hollowStarBitmap);
        if(hollowStarDrawable != null) {
            hollowStarDrawable.setBounds(0, 0, hollowBitmapCanvas.getWidth(), hollowBitmapCanvas.getHeight());
            hollowStarDrawable.draw(hollowBitmapCanvas);
        }

        Canvas canvas = new Canvas(filledStarBitmap);
        if(filledStarDrawable != null) {
            filledStarDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            filledStarDrawable.draw(canvas);
        }

        starRects.clear();

        // One hit rectangle per star, placed one padding apart. With star size 40 and padding 4,
        // the first two run from x 4 to 44 and from 48 to 88.
        for(int i=0; i < maxRating; i++) {
            starRects.add(new Rect(starSize * i + starPadding * (i+1), starPadding,
                    starSize * (i+1) + starPadding * (i+1), starSize + starPadding));
        }

        ViewGroup.LayoutParams params = getLayoutParams();

        if(starSize > 0) {
            params.height = starSize;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(params);
        // Recomputes the partial-star rectangles with the new star size; the stored rating stays
        // the same.
        updateRating(rating, false);
    }
}
