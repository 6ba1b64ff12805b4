/*
 * Shows article fields as an endlessly looping, paged slide show with a page indicator and timed
 * auto-scroll. bindData sizes the pager and hands the fields to SlidesStackAdapter. It then jumps
 * to a position near the middle of the virtual range that keeps the same slide, and styles the
 * indicator. Auto-scroll posts scrollRunnable on the pager, and scheduleAutoScroll always cancels
 * a pending post first. It is called on bind, on each page selection and by WindowFocusListener
 * when focus returns, while losing focus cancels the post.
 */
package app.slides;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.SlidesData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.PageIndicatorView;

import io.realm.RealmList;

import app.callback2.ViewAttachCallback;

import app.field.FieldViewHolder;

import app.log.Logger2;

public final class SlidesStackHolder extends FieldViewHolder {

    public static final int DEFAULT_INDEX = 0;

    public final WindowFocusListener focusListener;
    public final Runnable scrollRunnable;
    public final SlidesStackAdapter adapter;
    public final ViewPager2 pager;
    public final PageIndicatorView pageIndicator;

    /**
     * Delay between automatic page moves, taken from the slide duration. A duration of 0 becomes
     * 3000.
     */
    public int intervalMillis;
    
    /**
     * Auto-scroll is posted only while this is true; it starts as false.
     */
    public boolean autoScrollEnabled;

    public SlidesStackHolder(View view) {
        super(view);
        adapter = new SlidesStackAdapter();
        adapter.gravity = Gravity.CENTER;
        scrollRunnable = this::scrollToNextPage;
        focusListener = new WindowFocusListener(this);

        View.OnAttachStateChangeListener attachStateChangeListener = new ViewAttachCallback(2, this, view);
        view.removeOnAttachStateChangeListener(attachStateChangeListener);
        view.addOnAttachStateChangeListener(attachStateChangeListener);
        view.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);

        pager = view.findViewById(R.id.pager);
        pageIndicator = view.findViewById(R.id.page_indicator_one);

        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Rescheduling on every selection restarts the countdown after a manual swipe and
                // chains the automatic scrolls.
                scheduleAutoScroll();
                // The virtual position is mapped to the real slide: with 3 slides, position 745654
                // shows slide 1.
                pageIndicator.setCurrentPage(position % (adapter.items.size()));
            }
        });
    }

    @Override
    @NonNull
    public View getView() {
        return itemView;
    }

    @Override
    public void applyStyle(@NonNull BelsatroStyle style) {
        BelsatroUtil.view(pager).setViewSize(style);
    }

    @Override
    public void bindData(@Nullable ArticleFieldData fieldData) {
        // This is computed before setFields replaces the items, so a rebind keeps the slide that
        // was showing. For example, 3 items at position 745655 give 2.
        final int currIndex = adapter.items.size() > 0 ? pager.getCurrentItem() % adapter.items.size() : DEFAULT_INDEX;

        if (fieldData != null) {
            BelsatroStyle style = fieldData.getStyle();
            if (style != null) {
                adapter.gravity = BelsatroUtil.view().getGravity(style);
            }
        }

        RealmList<ArticleFieldData> fields = fieldData != null ? fieldData.getFields() : null;
        if (fields != null && !fields.isEmpty()) {
            // -1 is used when there is no style, which makes the code take the ratio-based branch.
            int height = fieldData != null && fieldData.getStyle() != null ? fieldData.getStyle().getHeight() : -1;
            if (height <= 0) {
                double minSize = -1;
                // Finds the smallest positive image ratio. Images without a ratio are skipped, and
                // any non-image field drops ratio sizing in favour of wrap content. Ratios 1.5 and
                // 0.75 give 0.75.
                for (ArticleFieldData fieldData1 : fields) {
                    if (!"image".equalsIgnoreCase(fieldData1.getType())) {
                        minSize = -1;
                        break;
                    }
                    BelsatroImageData image = fieldData1.getImage();
                    double ratio = image != null ? image.getRatio() : -1;
                    if (ratio > 0 && (minSize < 0 || ratio < minSize)) {
                        minSize = ratio;
                    }
                }
                if (minSize > 0) {
                    Logger2.print("SlidesStackVH", "Sliding Stack images ratio: %.2f", 0, false, minSize);
                    BelsatroUtil.view(pager).setupViewHeight(minSize);
                } else {
                    Logger2.print("SlidesStackVH", "Sliding stack height WRAP CONTENT", 0, false);
                    ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    pager.setLayoutParams(layoutParams);
                }
            } else {
                // A positive style height is in dp and is converted to pixels.
                int heightPx = BelsatroUtil.view().dpToPx(height);
                BelsatroUtil.view(pager).setViewHeight(heightPx);
            }
        }

        adapter.setFields(fields, false);
        // With several items the count is MAX_VALUE, which is capped at PROXY_ITEM_COUNT and
        // halved to 745654. A single item gives (int) 0.5, which is 0.
        int initialItem = (int) (Math.min(SlidesStackAdapter.PROXY_ITEM_COUNT, adapter.getItemCount()) * 0.5);
        if (adapter.items.size() != 0) {
            // Rounds down to a multiple of the item count, then adds the old index. With 3 items
            // and currIndex 2, that is 745653 + 2 = 745655. The jump is made without animation,
            // and only if the position differs.
            final int fakeIndex = initialItem - (initialItem % adapter.items.size()) + currIndex;
            if (pager.getCurrentItem() != fakeIndex) {
                pager.setCurrentItem(fakeIndex, false);
            }
        }
        // Every real slide stays alive offscreen. The limit is at least 1 because ViewPager2
        // rejects 0.
        if (pager.getOffscreenPageLimit() != adapter.items.size()) pager.setOffscreenPageLimit(Math.max(adapter.items.size(), 1));
        adapter.notifyDataSetChanged();

        SlidesData slide = fieldData != null ? fieldData.getSlide() : null;
        // The indicator is shown only when the slide data asks for balls.
        int visibility = slide != null && slide.isShowBalls() ? View.VISIBLE : View.GONE;
        pageIndicator.setVisibility(visibility);
        final int ballsColor;
        if (fieldData != null && fieldData.getStyle() != null && !TextUtils.isEmpty(fieldData.getStyle().getPrimaryColor())) {
            ballsColor = BelsatroUtil.color().hexToColor(fieldData.getStyle().getPrimaryColor());
        } else {
            // Without a primary color in the style, the indicator is black.
            ballsColor = Color.BLACK;
        }
        pageIndicator.setColor(ballsColor);
        this.intervalMillis = fieldData != null && fieldData.getSlide() != null ? fieldData.getSlide().getDuration() : 0;
        // A negative duration is kept as it is, and it disables auto-scroll because scheduling
        // requires a positive interval.
        if (intervalMillis == 0) this.intervalMillis = 3000;
        scheduleAutoScroll();

        pageIndicator.setPageCount(adapter.items.size());
    }

    public void scheduleAutoScroll() {
        pager.removeCallbacks(scrollRunnable);
        // With one slide or none, the pending scroll is cancelled and nothing is posted.
        if (adapter.items.size() <= 1) return;
        if (intervalMillis > 0 && itemView.getWindowVisibility() == View.VISIBLE && autoScrollEnabled && itemView.hasWindowFocus()) {
            // Posting needs all four conditions: a positive interval, a visible window,
            // auto-scroll enabled and window focus.
            pager.postDelayed(scrollRunnable, intervalMillis);
        }
    }

    private void scrollToNextPage() {
        // Moves one virtual page forward with animation. The resulting page selection schedules
        // the next move.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }
}
