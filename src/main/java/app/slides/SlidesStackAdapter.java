/*
 * Adapter for a sliding stack of fields. With more than one item it reports Integer.MAX_VALUE
 * items so the pager can keep scrolling, and SlidesStackHolder maps pager positions to item
 * indices by modulo. Inside a ViewPager2, each field holder is wrapped in a full-size FrameLayout,
 * and the inner view is placed by the gravity field on every bind.
 */
package app.slides;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.field.FieldAdapter;
import app.field.FieldViewHolder;

public final class SlidesStackAdapter extends FieldAdapter {

    /**
     * SlidesStackHolder sets this to CENTER and then to the style's gravity. It is applied to
     * every wrapped inner view on bind.
     */
    public int gravity;

    /**
     * The holder halves this, giving 745654, to pick a starting page far from both ends of the
     * virtual range.
     */
    static final int PROXY_ITEM_COUNT = 1491308; // Cap for the virtual item count used to center the start position

    @NonNull
    @Override
    public FieldViewHolder onCreateFieldHolder(@NonNull ViewGroup parent, String type) {
        FieldViewHolder holder = super.onCreateFieldHolder(parent, type);
        // ViewPager2 hosts its pages in an internal RecyclerView, so the parent is usually that
        // RecyclerView. The wrapper supplies the full-size page that ViewPager2 requires.
        if (parent instanceof ViewPager2 || (parent instanceof RecyclerView && parent.getParent() instanceof ViewPager2)) {
            FrameLayout container = new FrameLayout(parent.getContext());
            return new WrappedViewHolder(container, holder);
        }
        return holder;
    }

    @Override
    public void onBindFieldHolder(FieldViewHolder holder, ArticleFieldData data) {
        if (holder instanceof WrappedViewHolder) {
            WrappedViewHolder wrappedViewHolder = (WrappedViewHolder) holder;
            FieldViewHolder innerHolder = wrappedViewHolder.innerHolder;
            ViewGroup.LayoutParams lp = innerHolder.itemView.getLayoutParams();
            if (lp != null) {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
            }
            super.onBindFieldHolder(innerHolder, data);
            // The size is applied after binding, with MATCH_PARENT passed as the fallback width
            // and height.
            BelsatroUtil.view(innerHolder.itemView).setViewSize(data.getStyle(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.onBindFieldHolder(holder, data);
        }
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        if (size > 1) {
            // Zero or one item reports the real count, so a single slide does not page endlessly.
            return Integer.MAX_VALUE; // Use max value
        }
        return size;
    }
}
