/*
 * Shows one image in a zoomable view, with its title and description in a collapsed bottom sheet.
 * initViews binds the views and reads the image id from the fragment arguments or the passed
 * bundle; it also sets up the sheet, keeps it invisible during a shared-element enter transition
 * and sends an open analytics event. showContent then starts a cached load for that id, and its
 * consumer, ImageDetailListener, loads the large bitmap and sets title, description and sheet
 * visibility through this fragment's public fields. Because showContent reads imageId, it depends
 * on initViews having run first.
 */
package app.image2;

import app.analytics.AnalyticsEvent;
import app.callbacks.ContentFragment;
import app.campaign.ClickHandler;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.host.ContestHostActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ortiz.touchview.TouchImageView;


public class ImageDetailFragment extends ContentFragment {
    public static final int defaultFlag = 0;
    public String description;
    /**
     * Null until initViews reads the "intent_image_id" entry; both showContent and the listener's
     * database read look the image up by it.
     */
    public String imageId = null;
    public final ClickHandler imageClickListener = new ClickHandler(this, 4);
    public View bottomSheetView;
    public TextView descriptionView;
    public TouchImageView imageView;
    public ProgressBar progressBar;
    /**
     * Title and description are set by ImageDetailListener from stored image data, and
     * hasImageTexts uses them to decide whether the sheet is shown.
     */
    public String title;
    public TextView titleView;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_image_detail;
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        CachedDataLoader cachedDataLoaderCreateImageHelper = DataHelpers.createImageHelper(this.imageId);
        // The listener receives the loaded image data and starts both the bitmap load and the read
        // of the texts.
        cachedDataLoaderCreateImageHelper.dataConsumer = new ImageDetailListener(this);
        cachedDataLoaderCreateImageHelper.refreshFromServer(true);
    }

    @Override
    public final void initViews(Bundle bundle, View view) {
        this.bottomSheetView = view.findViewById(R.id.image_detail_sheet);
        this.titleView = (TextView) view.findViewById(R.id.image_detail_title);
        this.descriptionView = (TextView) view.findViewById(R.id.image_detail_description);
        this.imageView = (TouchImageView) view.findViewById(R.id.image_detail_image);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.image_detail_progress);
        this.progressBar = progressBar;
        BelsatroUtil.color().setupSpinnerColorResource(this.progressBar, R.color.spinner_color);
        this.imageView.setOnClickListener(this.imageClickListener);
        // The sheet stays gone until the listener finds a non-empty title or description.
        this.bottomSheetView.setVisibility(View.GONE);
        // Fragment arguments take precedence over the bundle parameter; when both are null,
        // imageId stays null.
        if (this.arguments != null) {
            bundle = (Bundle) this.arguments;
        }
        if (bundle != null) {
            this.imageId = bundle.getString("intent_image_id");
        }
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetView);
        ImageArgs imageArgs = new ImageArgs(this, 0);
        // Added once: the behavior skips a callback it already holds.
        bottomSheetBehavior.addBottomSheetCallback(imageArgs);
        // Peek height is 1.4 times the dimension resource, truncated to int: a 100 px dimension
        // gives 140 px.
        bottomSheetBehavior.setPeekHeight((int) (AppContext.getDimension(R.dimen.image_detail_sheet_peek) * 1.4d));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ContestHostActivity contestHostActivity = getHostActivity();
        if (contestHostActivity != null) {
            Transition sharedElementEnterTransition = contestHostActivity.getWindow().getSharedElementEnterTransition();
            // Keep the text overlay hidden until the shared element transition has run.
            if (sharedElementEnterTransition != null && sharedElementEnterTransition.getDuration() > 0) {
                this.bottomSheetView.setAlpha(0.0f);
                // TransitionFadeListener animates alpha back to 1 when the transition ends, is
                // cancelled or pauses.
                sharedElementEnterTransition.addListener(new TransitionFadeListener(this));
            }
        }
        // No event is sent without an image id; the event names its open and close actions and
        // carries the id.
        if (!TextUtils.isEmpty(this.imageId)) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent("image");
            analyticsEvent.setEventNames("open", "close");
            analyticsEvent.putParam("id", this.imageId);
            analyticsEvent.send(this);
        }
    }

    @Override
    public final void goBack() {
        // The sheet is hidden at once, before the base class handles leaving the screen.
        this.bottomSheetView.setAlpha(0.0f);
        super.goBack();
    }

    /**
     * True when at least one of title and description is non-empty; both null or empty gives
     * false. The result is logged.
     */
    public final boolean hasImageTexts() {
        boolean z = (TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.description)) ? false : true;
        log("showImageTexts: %s", z);
        return z;
    }
}
