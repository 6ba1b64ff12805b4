package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.touch.SpanLayoutParams;

/** Holds the StaggeredGridLayoutManager that app/touch/GridSpan, a copy of its span code, calls. */
public final class StaggeredGridAccess {
    private StaggeredGridAccess() {
    }

    /**
     * A StaggeredGridLayoutManager with r for its primary orientation's edges and w for its
     * reverse-layout flag; its children get SpanLayoutParams.
     */
    public static class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
        public final Edges r = new Edges();
        public boolean w;

        public StaggeredGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public void setReverseLayout(boolean reverseLayout) {
            super.setReverseLayout(reverseLayout);
            this.w = reverseLayout;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new SpanLayoutParams(super.generateDefaultLayoutParams());
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
            return new SpanLayoutParams(context, attrs);
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return new SpanLayoutParams(super.generateLayoutParams(lp));
        }

        /** The primary orientation's edges: b a child's end, d its start, e the end and f the start after padding. */
        public final class Edges {
            public int b(View child) {
                return mPrimaryOrientation.getDecoratedEnd(child);
            }

            public int d(View child) {
                return mPrimaryOrientation.getDecoratedStart(child);
            }

            public int e() {
                return mPrimaryOrientation.getEndAfterPadding();
            }

            public int f() {
                return mPrimaryOrientation.getStartAfterPadding();
            }
        }
    }
}
