package com.belsatro.sdk.activity.content.article;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BelsatroArticleLayoutManager extends LinearLayoutManager {

    public BelsatroArticleLayoutManager(int orientation) {
        // LinearLayoutManager keeps no Context; the article list is never laid out reversed.
        super(null, orientation, false);
    }

    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        int extraTop = 0;
        int extraBottom = 0;
        for(int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if(child == null) continue;
            // Only children tagged with TRUE under this key widen the extra layout space.
            final Object tag = child.getTag(1631698906);
            if(tag == null || !tag.equals(true)) continue;
            // Both bounds start at 0, so only tagged children above the top or below the bottom
            // grow them.
            extraTop = Math.min(extraTop, child.getTop());
            extraBottom = Math.max(extraBottom, child.getBottom());
        }
        extraLayoutSpace[0] = -extraTop;
        extraLayoutSpace[1] = extraBottom-getHeight();
    }
}
