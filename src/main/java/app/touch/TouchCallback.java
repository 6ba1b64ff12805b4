/*
 * Base class for RecyclerView item touch callbacks. It converts direction flags between relative
 * and absolute form for the layout direction, and raises and translates a row while it is dragged.
 * It also turns a drag velocity into a scroll step using two shared interpolators. Subclasses
 * supply the movement flags and handle finished swipes.
 */
package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import app.anim.ScrollInterpolator;
import app.insets.ImageTintCompat;
import androidx.core.view.ViewCompat;

import com.belsatro.studio.R;

public abstract class TouchCallback
{
    /**
     * Static, so every callback instance shares the same two interpolators.
     */
    public static final ScrollInterpolator timeInterpolator = new ScrollInterpolator(1);
    public static final ScrollInterpolator distanceInterpolator = new ScrollInterpolator(2);
    /**
     * -1 means the dimension has not been read yet; computeScrollDuration loads it once and keeps
     * it.
     */
    public int swipeWidth = -1;

    public static int convertToAbsoluteDirection(int flags, int layoutDirection)
    {
        // Only bits in 0x303030 are converted; flags with none of them set are returned unchanged.
        int masked = flags & 0x303030;
        if (masked == 0) {
            return flags;
        } else
        {
            int direction = flags & ~masked;
            // Left-to-right moves each masked bit down by two, so 0x10 becomes 0x4 and 0x20
            // becomes 0x8; otherwise the two bits swap, giving 0x10 to 0x8 and 0x20 to 0x4.
            if (layoutDirection != View.LAYOUT_DIRECTION_LTR) {
                int shifted = masked >> 1;
                direction |= shifted & ~0x303030;
                direction |= (shifted & 0x303030) >> 2;
            } else {
                direction |= masked >> 2;
            }

            return direction;
        }
    }

    public static int convertToRelativeDirection(int flags, int layoutDirection)
    {
        // Inverse of convertToAbsoluteDirection over mask 0xc0c0c: left-to-right maps 0x4 to 0x10
        // and 0x8 to 0x20, and the other direction maps 0x4 to 0x20 and 0x8 to 0x10.
        int masked = flags & 0xc0c0c;
        if (masked == 0) {
            return flags;
        } else
        {
            flags &= ~masked;
            if (layoutDirection != View.LAYOUT_DIRECTION_LTR) {
                int shifted = masked << 1;
                flags |= shifted & ~0xc0c0c;
                flags |= (shifted & 0xc0c0c) << 2;
            } else {
                flags |= masked << 2;
            }

            return flags;
        }
    }

    public static void applyTranslation(
            RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, boolean isCurrentlyActive)
    {
        View view = viewHolder.itemView;
        // The saved-elevation tag makes the raise happen only once per active drag; later calls
        // see the tag and only translate.
        if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null)
        {
            WeakHashMap viewMap = ImageTintCompat.viewMap;
            Float origElevation = ViewCompat.getElevation(view);
            int count = recyclerView.getChildCount();
            float maxElevation = 0.0F;
            for(int index = 0; index < count; index ++)
            {
                View child = recyclerView.getChildAt(index);
                if (child != view)
                {
                    WeakHashMap childViewMap = ImageTintCompat.viewMap;
                    float elevation = ViewCompat.getElevation(child);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
            }

            // Puts the row one unit above the highest sibling, so it draws over every other child
            // while it moves.
            ViewCompat.setElevation(view, maxElevation + 1.0F);
            view.setTag(R.id.item_touch_helper_previous_elevation, Float.valueOf(origElevation));
        }

        // The translation is applied on every call, whether or not the row is active.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    public abstract int getMovementFlags(RecyclerView.ViewHolder viewHolder);

    public abstract void onSwiped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    public final int computeScrollDuration(RecyclerView recyclerView, int distance, int velocity, long swipeRangeDuration)
    {
        if (swipeWidth == -1) {
            swipeWidth = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_amount);
        }

        int width = swipeWidth;
        // Despite its name, absDistance holds the absolute velocity, and sign carries the
        // velocity's sign.
        int absDistance = Math.abs(velocity);
        int sign = (int)Math.signum(velocity);
        // The ratio is clamped to 1; for example a velocity of 50 with a distance of 100 gives
        // 0.5, and a distance of 0 with a non-zero velocity gives 1.
        float inScreenRatio = Math.min(1.0F, 1.0F * (float)absDistance / (float)distance);
        int distanceRatio = (int)((float)(sign * width) * distanceInterpolator.getInterpolation(inScreenRatio));
        float duration = 0.0F;
        // Time ramps linearly up to 2000 ms and is capped there, so 1000 ms gives 0.5 and 5000 ms
        // gives 1.
        if (swipeRangeDuration <= 2000L) {
            duration = (float)swipeRangeDuration / 2000F;
        } else {
            duration = 1.0F;
        }

        int animationDuration = (int)((float)timeInterpolator.getInterpolation(duration) * distanceRatio);
        if (animationDuration == 0) {
            // A result truncated to 0 is replaced by a step of 1 in the velocity's direction, so a
            // zero or negative velocity yields -1.
            return velocity <= 0 ? -1 : 1;
        } else {
            return animationDuration;
        }
    }
}
