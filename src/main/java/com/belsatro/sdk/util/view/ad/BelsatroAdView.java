/*
 * Hosts a single ad child inside a lifecycle-aware frame layout and fills it from an AdData
 * record. bindAdData is the entry point. On first use it calls createAdView, which picks an image
 * or article wrapper by the ad type and hands it to setAdView to attach. It then updates the
 * shared title tracker and applies style, content, click navigation and placement to that child.
 * The static findAdView reads the same title tracker, so any descendant can locate its host and
 * flush a pending title event. A child is created only while none is attached, so later binds
 * reuse the existing wrapper.
 */
package com.belsatro.sdk.util.view.ad;

import app.core.AppContext;

import app.campaign.ClickHandler;

import app.callbacks.ImageClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image3.ImageRequest;

import app.log.Logger2;

import images.ContestImageLoader;

import app.scale.ImageModifiers;

import app.analytics.AnalyticsEventData;

import app.analytics.AnalyticsTracker;

import app.touch.ViewTouchListener;

import app.adview.AdClickListener;
import app.adview.ArticleAdView;
import app.adview.DefaultVideoAdDisplayer;
import app.adview.ImageAdView;

import app.adfactory.AppAdFactory;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.listeners.AdLayoutListener;

import app.videoad.VideoAdCallback;
import app.videoad.VideoAdDisplayer;

import app.tracking.AdTitleTracker;

/**
 * Both constructors switch off clicks and focus on this host. Clicks are instead handled by
 * listeners that bindAdData installs on the child's container.
 */
public class BelsatroAdView extends BelsatroLifecycleFrameLayout {
    public static final int DEFAULT_MODE = 0;

    /**
     * The one child currently attached, or null. setAdView and the null-data path of createAdView
     * are the only places that change it, and bindAdData builds a new child only while this is
     * null.
     */
    public View adView;
    /**
     * Holds the last bound title, whether its impression was sent, the visibility flag and a
     * pending event. bindAdData writes it, and findAdView consumes the pending event.
     */
    public final AdTitleTracker titleState;
    public final DefaultVideoAdDisplayer videoAdDisplayer;
    public VideoAdCallback videoAdCallback;
    /**
     * Checked by bindAdData before any content is applied. createAdView sets it true for any
     * non-null ad data, whatever the type.
     */
    public boolean adReady;
    /**
     * Registered as a global layout listener on every child that setAdView attaches.
     */
    public final AdLayoutListener layoutListener;

    /**
     * Returns the view itself or its nearest BelsatroAdView ancestor, or null if there is none.
     * Only the ancestor path flushes a pending title event, so passing the ad view itself never
     * tracks anything.
     */
    public static BelsatroAdView findAdView(View view) {
        if (view instanceof BelsatroAdView) {
            return (BelsatroAdView) view;
        }

        // Try to find ad view parent.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof BelsatroAdView) {
                BelsatroAdView adView = (BelsatroAdView) parent;
                AdTitleTracker titleState = adView.titleState;
                // The event is tracked at most once per bind: bindAdData raises pendingEvent again
                // for each non-empty title, and clearing it here stops repeat tracking when
                // several descendants look up the same host.
                if (titleState.pendingEvent) {
                    AnalyticsEventData analyticsEventData = (AnalyticsEventData) titleState.event;
                    if (analyticsEventData != null) {
                        analyticsEventData.getClass();
                        AnalyticsTracker.track(analyticsEventData);
                    }
                    titleState.pendingEvent = false;
                }
                return adView;
            }

            // The walk ends at the root, whose parent is null, so a view with no BelsatroAdView
            // above it, or a detached view, yields null.
            parent = parent.getParent();
        }

        return null;
    }

    /**
     * An AdClickListener is installed even when the listener argument is null, so callers also use
     * this to reset a container's navigation.
     */
    public static void setNavigationClick(ViewGroup viewGroup, ImageClickListener imageClickListener) {
        viewGroup.setOnClickListener(new AdClickListener(viewGroup, imageClickListener, 1));
    }

    public BelsatroAdView(Context context) {
        super(context);
        this.titleState = new AdTitleTracker();
        this.videoAdDisplayer = new DefaultVideoAdDisplayer(this,1);
        this.layoutListener = new AdLayoutListener(this, 5);
        // The only difference between the two constructors is the second argument given to
        // DefaultVideoAdDisplayer.
        disableInteraction();
    }

    public BelsatroAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleState = new AdTitleTracker();
        this.videoAdDisplayer = new DefaultVideoAdDisplayer(this,0);
        this.layoutListener = new AdLayoutListener(this, 5);
        disableInteraction();
    }

    public final void disableInteraction() {
        setClickable(false);
        setFocusable(false);
    }

    public final void bindAdData(AdData adData) {

        // Only a bind with no attached child creates one. If the ad type later changes, the
        // existing wrapper stays and the instanceof checks below skip binding. With null data,
        // createAdView finds adView already null, so nothing is removed.
        if (adView == null) {
            // Create the ad view if none exists yet.
            createAdView(adData);
        }

        String title = null;
        if (adData != null) {
            title = adData.getTitle();
        }

        AdTitleTracker adHelper = titleState;

        adHelper.getClass();

        // Check if we need to flag the ui for event tracking.

        boolean isNewTitle = !TextUtils.isEmpty(title);

        boolean titleHasChanged = !TextUtils.equals((String) adHelper.title, title);

        // An impression is re-armed only for a non-empty title that differs from the stored one.
        // For example, stored "A" and new "B" reset impressionSent and send at once if visible.
        // Binding "A" again changes nothing, and a null or empty title never triggers one.
        if (isNewTitle && titleHasChanged) {
            adHelper.impressionSent = false;
            if (adHelper.visible) {
                adHelper.sendImpression();
            }
        }

        // The title is stored even when empty, so binding null data clears both the tracked title
        // and the pending event.
        adHelper.title = title;
        adHelper.pendingEvent = !TextUtils.isEmpty(title);
        // End ad title event tracking.

        if (adData == null) return;

        AppAdFactory factory = (AppAdFactory) AppContext.instance.customizations.adFactory;

        // This is reached when the type was neither image nor article, because createAdView then
        // attached no child.
        if (adView == null) return;

        // The log line is written only when a custom ad factory is configured; without one the
        // return is silent.
        if (!adReady) {
            if (factory != null) {
                Logger2.print("AppAdFactory", "adView did not match any pre-defined ad view type", 0, false);
            }
            return;
        }

        String type = adData.getType();
        if (type == null) return;

        // Any other type, or a type that does not match the attached wrapper class, leaves the
        // child as it was.
        switch (type) {
            case "image": {
                if (adView instanceof ImageAdView) {
                    ImageAdView imageAdView = (ImageAdView) adView;
                    imageAdView.getClass();

                    // An image ad without an image clears background, drawable and click
                    // navigation. It then stops before placement, so the close button keeps its
                    // previous visibility.
                    if (adData.getImage() == null) {
                        imageAdView.setBackground(null);
                        imageAdView.imageView.setImageDrawable(null);
                        setNavigationClick(imageAdView.container, null);
                        break;
                    }

                    BelsatroStyle belsatroStyle = adData.getStyle();
                    // These defaults apply when no style is set: fit-center scaling, color 0
                    // (fully transparent) and wrap-content size. Style sizes are in dp and replace
                    // a default only when above zero. For example, width 0 keeps WRAP_CONTENT,
                    // while width 320 becomes dpToPx(320).
                    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
                    int bgColor = 0;
                    int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int viewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

                    BelsatroRectangle padding = null;
                    BelsatroRectangle margin = null;

                    if (belsatroStyle != null) {
                        String belsatroCrop = belsatroStyle.getImageCrop();
                        if (!TextUtils.isEmpty(belsatroCrop)) {
                            scaleType = BelsatroUtil.image().getScaleType(belsatroCrop);
                        }

                        String bgColorHex = belsatroStyle.getBgColor();
                        if (!TextUtils.isEmpty(bgColorHex)) {
                            bgColor = BelsatroUtil.color().hexToColor(bgColorHex);
                        }

                        padding = belsatroStyle.getPadding();
                        margin = belsatroStyle.getMargin();

                        int width = belsatroStyle.getWidth();
                        if (width > 0) viewWidth = BelsatroUtil.view().dpToPx(width);

                        int height = belsatroStyle.getHeight();
                        if (height > 0) viewHeight = BelsatroUtil.view().dpToPx(height);
                    }

                    // Padding and margin are passed as the style gave them, which is null when the
                    // ad has no style.
                    BelsatroUtil.view(imageAdView).applyPadding(padding).applyMargin(margin);
                    imageAdView.imageView.setScaleType(scaleType);
                    imageAdView.setBackgroundColor(bgColor);
                    imageAdView.imageView.getLayoutParams().height = viewHeight;
                    imageAdView.imageView.getLayoutParams().width = viewWidth;
                    // Setting the same mutated params object back makes the image view request a
                    // new layout with the new size.
                    imageAdView.imageView.setLayoutParams(imageAdView.imageView.getLayoutParams());

                    BelsatroImageData belsatroImageData = adData.getImage();
                    ImageRequest load = ContestImageLoader.load(belsatroImageData);

                    // The modifier step and the request transform run only when the ad carries a
                    // style; the request is pointed at the image view after that.
                    if (adData.getStyle() != null) {
                        ImageModifiers.apply(adData.getStyle().getModifier());
                        load.transform();
                    }

                    load.into(imageAdView.imageView);

                    BelsatroNavigationData belsatroNavigationData = adData.getNavigation();

                    // A navigation listener is built only when there is an internal URL. A missing
                    // navigation or an empty URL resets the container to a listener with no
                    // target.
                    if (belsatroNavigationData == null || TextUtils.isEmpty(belsatroNavigationData.getInternalUrl())) {
                        setNavigationClick(imageAdView.container, null);
                    } else {
                        ImageClickListener listener = new ImageClickListener();
                        listener.setNavigation(belsatroNavigationData);
                        setNavigationClick(imageAdView.container, listener);
                    }

                    // top, bottom and over show the close button, and only over passes true to
                    // applyPlacement. Any other value, including a null placement, takes the
                    // middle layout and hides the close button.
                    String placement = adData.getPlacement();
                    if ("top".equals(placement)) {
                        imageAdView.applyPlacement(48, false);
                        imageAdView.closeButton.setVisibility(View.VISIBLE);
                    } else if ("bottom".equals(placement)) {
                        imageAdView.applyPlacement(80, false);
                        imageAdView.closeButton.setVisibility(View.VISIBLE);
                    } else if ("over".equals(placement)) {
                        imageAdView.applyPlacement(17, true);
                        imageAdView.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        // Default otherwise display at middle of the container view.
                        imageAdView.applyPlacement(16, false);
                        imageAdView.closeButton.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case "article": {
                if (adView instanceof ArticleAdView) {
                    ArticleAdView articleAdView = (ArticleAdView) adView;
                    articleAdView.getClass();

                    BelsatroArticleData belsatroArticleData = adData.getArticle();

                    // An article ad without article data clears background, click navigation and
                    // the touch listener. Size, padding and the previously bound article are left
                    // in place.
                    if (belsatroArticleData == null) {
                        articleAdView.setBackground(null);
                        setNavigationClick(articleAdView.container, null);
                        articleAdView.articleView.setOnTouchListener(null);
                        break;
                    }

                    BelsatroStyle belsatroStyle = adData.getStyle();
                    int bgColor = 0;

                    // Article wrappers default to filling their parent, unlike the image branch,
                    // which wraps content. Style sizes above zero override this in the same
                    // dp-to-pixel way.
                    int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                    int viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    BelsatroRectangle padding = null;
                    BelsatroRectangle margin = null;

                    if (belsatroStyle != null) {
                        String bgColorHex = belsatroStyle.getBgColor();
                        if (!TextUtils.isEmpty(bgColorHex)) {
                            bgColor = BelsatroUtil.color().hexToColor(bgColorHex);
                        }

                        padding = belsatroStyle.getPadding();
                        margin = belsatroStyle.getMargin();

                        int width = belsatroStyle.getWidth();
                        if (width > 0) viewWidth = BelsatroUtil.view().dpToPx(width);

                        int height = belsatroStyle.getHeight();
                        if (height > 0) viewHeight = BelsatroUtil.view().dpToPx(height);
                    }

                    BelsatroUtil.view(articleAdView).applyPadding(padding).applyMargin(margin);
                    articleAdView.setBackgroundColor(bgColor);
                    articleAdView.articleView.getLayoutParams().height = viewHeight;
                    articleAdView.articleView.getLayoutParams().width = viewWidth;
                    articleAdView.articleView.setLayoutParams(articleAdView.articleView.getLayoutParams());

                    // Content is bound after the size is set, so the article view lays out at its
                    // new dimensions.
                    articleAdView.articleView.bindArticle(belsatroArticleData);

                    BelsatroNavigationData belsatroNavigationData = adData.getNavigation();

                    // Only one handler is active at a time. Without navigation, the article view
                    // gets a ViewTouchListener tied to the wrapper. With navigation, that touch
                    // listener is removed and the container's click listener takes over.
                    if (belsatroNavigationData == null || TextUtils.isEmpty(belsatroNavigationData.getInternalUrl())) {
                        setNavigationClick(articleAdView.container, null);
                        articleAdView.articleView.setOnTouchListener(new ViewTouchListener(articleAdView, 1));
                    } else {
                        ImageClickListener listener = new ImageClickListener();
                        listener.setNavigation(belsatroNavigationData);
                        setNavigationClick(articleAdView.container, listener);
                        articleAdView.articleView.setOnTouchListener(null);
                    }

                    String placement = adData.getPlacement();
                    if ("top".equals(placement)) {
                        articleAdView.applyPlacement(48, false);
                        articleAdView.closeButton.setVisibility(View.VISIBLE);
                    } else if ("bottom".equals(placement)) {
                        articleAdView.applyPlacement(80, false);
                        articleAdView.closeButton.setVisibility(View.VISIBLE);
                    } else if ("over".equals(placement)) {
                        articleAdView.applyPlacement(17, true);
                        articleAdView.closeButton.setVisibility(View.VISIBLE);
                    } else {
                        // Default otherwise display at middle of the container view.
                        articleAdView.applyPlacement(16, false);
                        articleAdView.closeButton.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Null data removes the current child and leaves adReady untouched. Only the article and image
     * types produce a wrapper. For any other type, including null, newAdView stays null and
     * setAdView(null) removes whatever child is attached.
     */
    public final void createAdView(AdData adData) {

        if (adData == null) {
            if (adView != null) {
                removeView(adView);
                adView = null;
            }
            return;
        }

        BelsatroLifecycleFrameLayout newAdView = null;

        AppAdFactory factory = (AppAdFactory) AppContext.instance.customizations.adFactory;

        if (factory != null) {
            getContext();

            String adType = adData.getType();
            String placement;
            if (adType != null && adType.equals("custom") && !TextUtils.isEmpty(placement = adData.getPlacement())) {
                switch (placement) {
                    case "top": break;
                    case "bottom": break;
                    case "over": break;
                    default: break;
                }
            }
        }

        adReady = false;

        String type = adData.getType();

        if (type != null) {
            switch (type) {
                case "article": {
                    ArticleAdView articleAd = new ArticleAdView(getContext());
                    newAdView = articleAd;
                    LayoutInflater inflater = LayoutInflater.from(newAdView.getContext());
                    // The layout is inflated with attachToRoot true, so findViewById on the
                    // wrapper can then reach the container, article view and close button.
                    inflater.inflate(R.layout.belsatro_article_ad_view_layout, newAdView, true);
                    articleAd.container = newAdView.findViewById(R.id.belsatro_article_ad_view_container);
                    articleAd.articleView = newAdView.findViewById(R.id.belsatro_article_ad_view);
                    articleAd.closeButton = newAdView.findViewById(R.id.belsatro_article_ad_close);
                    // The close button's handler is bound to the new wrapper, not to this host.
                    articleAd.closeButton.setOnClickListener(new AdClickListener(articleAd.closeButton,new ClickHandler(newAdView, 28),0));
                    // Thumbnails are switched on before any article is bound to the view.
                    articleAd.articleView.setThumbnails(true);
                    break;
                }
                case "image": {
                    ImageAdView imageAd = new ImageAdView(getContext());
                    newAdView = imageAd;
                    LayoutInflater inflater = LayoutInflater.from(newAdView.getContext());
                    inflater.inflate(R.layout.belsatro_image_ad_view_layout, newAdView, true);
                    imageAd.container = newAdView.findViewById(R.id.belsatro_image_ad_view_container);
                    imageAd.imageView = newAdView.findViewById(R.id.belsatro_image_ad_view);
                    imageAd.closeButton = newAdView.findViewById(R.id.belsatro_image_ad_close);
                    imageAd.closeButton.setOnClickListener(new AdClickListener(imageAd.closeButton,new ClickHandler(newAdView, 29),0));
                    break;
                }
            }
        }

        // This is set for every non-null adData, whether or not a wrapper was built above.
        adReady = true;

        setAdView(newAdView);
    }

    /**
     * Replaces the attached child, or only removes it when view is null. The swap is skipped when
     * old and new share an id other than NO_ID. Otherwise the old child is removed first, so this
     * method leaves at most one child of its own.
     */
    private void setAdView(View view) {

        // Do this check only if ad view is not being removed.
        if (view != null) {
            int adViewId;
            if (adView != null && (adViewId = adView.getId()) != View.NO_ID) {
                if (view.getId() == adViewId) {
                    // The same view is already attached.
                    return;
                }
            }
        }

        if (adView != null) {
            removeView(adView);
            adView = null;
        }

        if (view != null) {
            // The child fills the host and is centered. The layout listener is registered on the
            // child's view tree observer only after it is added.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(view, layoutParams);

            adView = view;
            adView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Always returns the instance created in the constructor, since the field is final.
     */
    public VideoAdDisplayer getVideoAdDisplayer() {
        return videoAdDisplayer;
    }
}
