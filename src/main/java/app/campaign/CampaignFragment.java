/*
 * Shows the campaign layout without a countdown. initViews binds the retry button and loading
 * spinner, tints the spinner and wires the button to ClickHandler type 0. That handler shows the
 * spinner, makes the button text transparent and calls reload. showContent only writes a debug
 * log.
 */
package app.campaign;

import app.callbacks.ContentFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.studio.R;

public class CampaignFragment extends ContentFragment {
    public static final int VIEW_TYPE;
    public Button retryButton;
    /**
     * ClickHandler type 0 makes this visible while the campaign reloads.
     */
    public ProgressBar loadingSpinner;

    static {
        VIEW_TYPE = 0;
    }

    @Override // app.callbacks.ContentFragment
    public final int getLayoutId() {
        return R.layout.fragment_campaign;
    }

    @Override // app.callbacks.ContentFragment
    public final void initViews(Bundle bundle, View view) {
        View contentView = view;
        startLoadingPhase2();
        BelsatroArticleView belsatroArticleView = (BelsatroArticleView) contentView.findViewById(R.id.article_view);
        contentView.findViewById(R.id.campaign_main);
        TextView subtitleView = (TextView) contentView.findViewById(R.id.campaign_subtitle_view);
        TextView timeText = (TextView) contentView.findViewById(R.id.time_text);
        this.retryButton = (Button) contentView.findViewById(R.id.button_retry);
        this.loadingSpinner = (ProgressBar) contentView.findViewById(R.id.ProgressBar);
        BelsatroUtil.color().setupSpinnerColor(this.loadingSpinner, -1);
        this.retryButton.setOnClickListener(new ClickHandler(this, 0));
        // The loading phase started at the top of this method ends within the same call, before
        // any content is requested.
        startContentPhase2();
    }

    @Override // app.callbacks.ContentFragment
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        logDebug("updateContent: Campaign is null");
    }
}
