/*
 * Holds the child views assigned to one span of a staggered grid and answers position and offset
 * queries about them through the owning layout manager. cachedStart and cachedEnd are filled
 * lazily from the first and last view and use Integer.MIN_VALUE to mean "not computed"; clearCache
 * resets both. The visibility searches scan the view list in an order chosen by the manager's w
 * flag.
 */
package app.touch;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridAccess.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class GridSpan {

    public final ArrayList views;
    /**
     * Integer.MIN_VALUE marks the value as not yet computed; getCachedStart and getCachedEnd fill
     * it from the first or last view on demand.
     */
    public int cachedStart = Integer.MIN_VALUE;
    public int cachedEnd = Integer.MIN_VALUE;
    public int unusedSize = 0;
    public final int spanIndex;
    public final StaggeredGridLayoutManager layoutManager;

    public GridSpan(StaggeredGridLayoutManager layoutManager, int index)
    {
        this.layoutManager = layoutManager;
        views = new ArrayList<>();
        spanIndex = index;
    }

    public final void cacheEnd()
    {
        // Reads the last view, so the list must be non-empty or get(-1) throws
        // IndexOutOfBoundsException.
        View view = (View) views.get(views.size() - 1);
        SpanLayoutParams lp = (SpanLayoutParams) view.getLayoutParams();
        cachedEnd = layoutManager.r.b(view);
    }

    public final void clearCache()
    {
        views.clear();
        cachedStart = Integer.MIN_VALUE;
        cachedEnd = Integer.MIN_VALUE;
        unusedSize = 0;
    }

    public final int findFirstVisiblePosition()
    {
        // When layoutManager.w is true the scan runs from the last view backwards; otherwise it
        // runs from index 0 forward.
        boolean reversed = layoutManager.w;
        return reversed ? findVisiblePosition(views.size() - 1, -1)
                        : findVisiblePosition(0, views.size());
    }

    public final int findLastVisiblePosition()
    {
        boolean reversed = layoutManager.w;
        return reversed ? findVisiblePosition(0, views.size())
                        : findVisiblePosition(views.size() - 1, -1);
    }

    public final int findVisiblePosition(int start, int end)
    {
        StaggeredGridLayoutManager mgr = layoutManager;
        int startMask = mgr.r.f();
        int endMask = mgr.r.e();
        // The step sign comes from the bounds; the call (size - 1, -1) walks backwards and (0,
        // size) walks forwards.
        int direction = end <= start ? -1 : 1;
        int result = -1;
        for (int i = start; i != end; i += direction)
        {
            View child = (View)views.get(i);
            int viewStart = mgr.r.d(child);
            int viewEnd = mgr.r.b(child);
            boolean partiallyVisible = false;
            boolean startBeforeEnd = viewStart <= endMask;
            boolean endAfterStart = viewEnd >= startMask;
            // The view must overlap the range from r.f() to r.e(), and it is only taken when it
            // also reaches past one end of that range; a view wholly inside or wholly outside the
            // range is skipped.
            if (startBeforeEnd && endAfterStart)
            {
                if (viewStart < startMask || viewEnd > endMask)
                    partiallyVisible = true;
            }
            if (!partiallyVisible)
                continue;
            result = LayoutManagerBase.getPosition(child);
            break;
        }

        // Stays -1 when no view qualifies, including for an empty list.
        return result;
    }

    public final int getCachedEnd(int defaultValue)
    {
        if (cachedEnd != Integer.MIN_VALUE)
        {
            return cachedEnd;
        } else
        {
            // An empty span returns the caller's default without caching it, so a view added later
            // is still measured.
            if (views.size() == 0)
                return defaultValue;
            cacheEnd();
            return cachedEnd;
        }
    }

    public final View findOneVisibleChild(int fromIndex, int direction)
    {
        View result = null;
        StaggeredGridLayoutManager manager = layoutManager;
        ArrayList list = views;
        // With direction -1 the walk runs from the first view forward; any other value walks from
        // the last view backward.
        if (direction == -1)
        {
            int i = 0;
            int j = list.size();
            do
            {
                if (i >= j)
                    return result;
                View view = (View) list.get(i);
                // Stops at the first view on the wrong side of fromIndex, as judged by
                // layoutManager.w, or at a view without focusable content, and returns the last
                // view accepted before it; if the very first view fails, the result is null.
                if (((manager.w && LayoutManagerBase.getPosition(view) <= fromIndex) || (!manager.w && LayoutManagerBase.getPosition(view) >= fromIndex)) || !view.hasFocusable())
                    return result;
                result = view;
                i++;
            } while (true);
        }
        for (int i = list.size() - 1 ;; i--)
        {
            if (i < 0)
                return result;
            View view = (View) list.get(i);
            if (((manager.w && LayoutManagerBase.getPosition(view) >= fromIndex) || (!manager.w && LayoutManagerBase.getPosition(view) <= fromIndex)) || !view.hasFocusable())
                return result;
            result = view;
        }
    }

    public final int getCachedStart(int defaultValue)
    {
        if (cachedStart != Integer.MIN_VALUE)
        {
            return cachedStart;
        } else
        {
            if (views.size() == 0)
                return defaultValue;
            View view = (View)views.get(0);
            SpanLayoutParams lp = (SpanLayoutParams)view.getLayoutParams();
            // Caches the value r.d returns for the first view, mirroring cacheEnd, which uses r.b
            // on the last view.
            cachedStart = layoutManager.r.d(view);
            return cachedStart;
        }
    }
}
