/*
 * Shows one article as either a compact thumbnail or a full list, and swaps between the two
 * layouts on demand. setThumbnails decides which layout is inflated: a linear content layout
 * filled by an ArticleFieldBinder, or a RecyclerView backed by the shared FieldAdapter. Because
 * bindArticle branches on that mode, the mode should be set before data arrives. loadArticle
 * starts a cached load that hands results to an ArticleDataListener wrapping this view.
 * bindArticle stores the key, keeps at most one live listener, sets up click handling and style,
 * then binds the chosen field list. Click listeners and background colours are redirected to the
 * content layout, the RecyclerView or an alternate background view, depending on which of them
 * exists.
 */
package com.belsatro.sdk.util.view.article;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.datastore.ErrorListener;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;

import app.callbacks.ImageClickListener;

import binding.ArticleFieldBinder;

import androidx.core.view.ViewCompat;

import app.result.ResultCallback;

import loading.ArticleDataListener;

import app.field.FieldAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.article.BelsatroArticleLayoutManager;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.callback.CallbackDispatcher;

import firebase.sync.ArticleFirebaseListener;

import io.realm.RealmList;

import app.util.ColorParser;

import app.util.StringUtils;

public class BelsatroArticleView extends BelsatroLifecycleFrameLayout
{
    /**
     * Fallback elevation in dp when no style is given; dpToPx turns it into 0 px.
     */
    public static final int DEFAULT_VALUE = 0;

    public String articleKey;
    public FieldAdapter articleAdapter;
    public ArticleFieldBinder fieldBinder;
    public ResultCallback dataChangeListener;
    public ErrorListener eventListener;
    /**
     * Stays null until applyStyle runs; setAltBackground treats null as transparent.
     */
    public Integer backgroundColor = null;
    public View altBackgroundView;

    public RecyclerView recyclerView;
    public LinearLayout contentLayout;
    /**
     * Null means setThumbnails has not run yet; isThumbnailMode counts null as thumbnail mode, and
     * setThumbnails counts it as needing a refresh.
     */
    public Boolean thumbnails = null;
    /**
     * Live listener for the bound article, created only in full mode and replaced when a different
     * key is bound.
     */
    public ArticleFirebaseListener dataLoader = null;

    public BelsatroArticleView(Context context)
    {
        super(context);
        // In the layout editor preview the adapter and child views are never created, so nothing
        // else in this class can run there.
        if(isInEditMode()) {
            return;
        }
        articleAdapter = new FieldAdapter();
        initViews();
    }

    public BelsatroArticleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(isInEditMode()) {
            return;
        }
        articleAdapter = new FieldAdapter();
        initViews();
    }

    /**
     * Has three outcomes. With an internal URL in thumbnail mode, a navigation click is attached.
     * With no navigation in thumbnail mode, an article-key click is attached. Every other case
     * clears the listener.
     */
    private void setupClick(final BelsatroArticleData articleData) {

        if(articleData == null) {
            return;
        }

        final BelsatroNavigationData navigation = articleData.getNavigation();

        if(navigation != null && !TextUtils.isEmpty(navigation.getInternalUrl())) {

            if(isThumbnailMode()) {
                // Links the utility reports as undefined also lose clickability, so the thumbnail
                // gives no touch feedback.
                if(!BelsatroUtil.link().isNavigationUndefined(navigation.getInternalUrl())) {
                    ImageClickListener listener = new ImageClickListener();
                    listener.setNavigation(navigation);
                    setOnClickListener(listener);
                } else {
                    setOnClickListener(null);
                    setClickable(false);
                }
            } else {
                setOnClickListener(null);
            }

        } else if(navigation == null && isThumbnailMode()){
            ImageClickListener listener = new ImageClickListener();
            String articleKey = articleData.getKey();
            listener.extras.putString("intent_article_key", articleKey);
            // Only fills in the "article" type when none was set, so a type already present on the
            // listener is kept.
            if(TextUtils.equals(listener.type, null)) {
                listener.type = "article";
            }
            setOnClickListener(listener);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * A null style resets everything: background colour 0, no padding, elevation 0, and gravity
     * from getGravity(null).
     */
    public final void applyStyle(final BelsatroStyle style)
    {
        final BelsatroRectangle padding = (style != null)?style.getPadding():null;
        final String backgroundColorString = (style != null)?style.getBgColor():null;

        if(backgroundColorString != null) {
            backgroundColor = ColorParser.parse(backgroundColorString);
        } else {
            backgroundColor = 0;
        }

        setBackgroundColor(backgroundColor);

        int bgElevation = BelsatroUtil.view().dpToPx((style != null)?style.getElevation():DEFAULT_VALUE);

        if(contentLayout != null) {

            BelsatroUtil.view(contentLayout).applyPadding(padding);

            // The ripple is set up only when a listener exists, which is why bindArticle calls
            // setupClick before this method. This overridden check also marks contentLayout
            // clickable as a side effect.
            if(hasOnClickListeners()) {
                contentLayout.setClickable(true);
                // From API 23 (M) the ripple goes on the foreground; older versions get it as the
                // background.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BelsatroUtil.view(contentLayout).setupRippleForeground(style);
                } else {
                    BelsatroUtil.view(contentLayout).setupRippleBackground(style);
                }
            }

            // The cast assumes the inflated views sit directly in a FrameLayout, as they do when
            // inflated into this view.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            params.gravity = BelsatroUtil.view().getGravity(style);
            contentLayout.setLayoutParams(params);
        }

        if(recyclerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.gravity = BelsatroUtil.view().getGravity(style);
            recyclerView.setLayoutParams(params);
            ViewCompat.setElevation(recyclerView, bgElevation);
        }
    }

    public final void initViews()
    {
        this.setThumbnails(true);
        this.setClipToPadding(false);
        this.setClipChildren(false);
        this.setFocusable(true);
        this.setClickable(true);
        this.setWillNotDraw(false);
    }

    public final boolean isThumbnailMode() {
        return (thumbnails == null || thumbnails == true);
    }

    public void setThumbnails(boolean thumbnails)
    {
        // Example: calling setThumbnails(true) twice inflates only once, while true followed by
        // false removes the thumbnail layout and inflates the list.
        final boolean refresh = (this.thumbnails == null || thumbnails != this.thumbnails);
        this.thumbnails = thumbnails;

        if(!refresh) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        this.removeAllViews();

        if(thumbnails == true)
        {
            if(recyclerView != null)
            {
                // The old RecyclerView lets go of the shared adapter and its layout manager before
                // it is dropped, so the adapter is not attached to two lists.
                recyclerView.setAdapter(null);
                recyclerView.setLayoutManager(null);
                recyclerView = null;
            }

            View view = inflater.inflate(R.layout.item_article_small_no_card, this, true);
            contentLayout = (LinearLayout) view.findViewById(R.id.item_article_base_view);

        } else {

            if(contentLayout != null)
            {
                // With contentLayout null, setOnClickListener and hasOnClickListeners fall back to
                // this view itself.
                contentLayout = null;
            }

            if(fieldBinder != null)
            {
                // The binder was tied to the removed content layout; bindArticle builds a new one
                // the next time a content layout exists.
                fieldBinder = null;
            }

            View view = inflater.inflate(R.layout.item_article_main, this, true);
            recyclerView = (RecyclerView) view.findViewById(R.id.item_article_main_list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new BelsatroArticleLayoutManager(1));
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            final RecyclerView.ItemAnimator touchItemAnimator = recyclerView.getItemAnimator();

            // With change animations off, rebinding an updated field redraws it in place instead
            // of cross-fading.
            if(touchItemAnimator instanceof SimpleItemAnimator) {
                final SimpleItemAnimator touchChangeAnimator = (SimpleItemAnimator) touchItemAnimator;
                touchChangeAnimator.setSupportsChangeAnimations(false);
            }

            recyclerView.setAdapter(articleAdapter);
        }
    }

    public final void loadArticle(String articleKey)
    {
        this.articleKey = articleKey;

        // An empty or null key clears the view through bindArticle(null) instead of starting a
        // load.
        if(StringUtils.isEmpty(this.articleKey))
        {
            bindArticle(null);
            return;
        }

        // Results reach bindArticle through the ArticleDataListener given this view; errors go to
        // the dispatcher.
        CachedDataLoader dataHelper = DataHelpers.createArticleHelper(articleKey);
        dataHelper.dataConsumer = new ArticleDataListener(this);
        dataHelper.errorListener = new CallbackDispatcher(BelsatroArticleView.this, 4);
        dataHelper.refreshFromServer(true);
    }

    public final void bindArticle(BelsatroArticleData article) {

        final FieldAdapter adapter = this.articleAdapter;

        // Clearing path: no click handling, default style, and an emptied adapter.
        if(article == null) {
            setOnClickListener(null);
            applyStyle(null);
            adapter.reset();
            adapter.clear();
            return;
        }

        articleKey = article.getKey();

        // One live listener, only in full mode, for the article bound here: binding another
        // article ends the old listener's updates.
        if(dataLoader != null && !dataLoader.articleKey.equals(articleKey)) {
            // Detaching the data listener stops the old connection from rebinding this view with
            // the previous article.
            dataLoader.dataListener = null;
            dataLoader = null;
        }
        if(dataLoader == null && !isThumbnailMode()) {
            dataLoader = new ArticleFirebaseListener(articleKey);
            dataLoader.dataListener = new ArticleDataListener(this);
            dataLoader.startConnection2(getLifecycleOwner());
        }

        setupClick(article);
        // The thumbnail style is used only when thumbnails is explicitly true; otherwise the full
        // style is used.
        applyStyle(thumbnails != null && thumbnails==true?article.getThumbnailStyle():article.getStyle());

        final boolean thumbnailMode = isThumbnailMode();
        final RealmList<ArticleFieldData> thumbnailFields = article.getThumbnail();
        final RealmList<ArticleFieldData> contentFields = article.getContent();

        // content is used when thumbnails are off or missing, as long as there is content
        final boolean useContent = (!thumbnailMode || thumbnailFields == null || thumbnailFields.isEmpty())
                && contentFields != null && !contentFields.isEmpty();
        // Example: in thumbnail mode with an empty thumbnail list and three content fields, the
        // content is shown. In full mode with no content, the thumbnail list is passed, even if it
        // is null.
        final RealmList<ArticleFieldData> articleFields = useContent ? contentFields : thumbnailFields;

        adapter.setFields(articleFields, thumbnailMode);

        if(isThumbnailMode())
        {
            if(contentLayout != null)
            {
                // The binder is created once per content layout and reused on later binds; the
                // layout gets its fixed id first.
                if(fieldBinder == null) {
                    contentLayout.setId(R.id.article_content_layout);
                    fieldBinder = new ArticleFieldBinder(adapter, contentLayout);
                }

                // Each non-null field is bound at its adapter position, then setCount receives the
                // full item count.
                for(int i = 0; i < adapter.items.size(); ++i) {
                    final ArticleFieldData item = (ArticleFieldData) adapter.getItem(i);

                    if(item != null) {
                        fieldBinder.bindField(item, i);
                    }
                }

                fieldBinder.setCount(adapter.items.size());

                // Asks for a fresh layout and redraw so content-layout children with new sizes are
                // measured again.
                contentLayout.requestLayout();
                contentLayout.postInvalidate();
                contentLayout.forceLayout();
            }
        } else {
            adapter.clear();
        }

        if(dataChangeListener != null)
        {
            // Fires after every non-null bind, including rebinds from the live listener.
            dataChangeListener.onResult(article);
        }
    }

    @Override
    public final boolean hasOnClickListeners()
    {
        if(contentLayout != null) {
            contentLayout.setClickable(true);
            return contentLayout.hasOnClickListeners();
        } else {
            return super.hasOnClickListeners();
        }
    }

    /**
     * Reapplies the current colour so it moves onto the new view; a colour that was never set
     * becomes transparent.
     */
    public void setAltBackground(View view)
    {
        altBackgroundView = view;

        if(backgroundColor != null) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setBackgroundColor(int color)
    {
        if(altBackgroundView != null)
        {
            // With an alternate view, this view stays transparent and the colour is shown only by
            // that view, using the card colour API when it is a CardView.
            super.setBackgroundColor(Color.TRANSPARENT);
            if(altBackgroundView instanceof CardView) {
                ((CardView)altBackgroundView).setCardBackgroundColor(color);
            } else {
                altBackgroundView.setBackgroundColor(color);
            }

        } else {

            if(recyclerView != null) {
                // In full mode the list gets the colour too, so its area matches this view.
                recyclerView.setBackgroundColor(color);
            }

            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // In thumbnail mode clicks are taken by the content layout, since it fills the view.
        if(contentLayout != null) {
            contentLayout.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    public void setOnDataChangeListener(ResultCallback dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setRecyclerNestedScrollingEnabled(boolean enabled)
    {
        // Has no effect in thumbnail mode, where no list exists.
        if(recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }

}
