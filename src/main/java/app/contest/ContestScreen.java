/*
 * Hosts a contest share screen: it inflates the share layout, keeps its views in public fields for
 * ContestLoadCallback to fill, and drives loading. initViews binds the views and must run before
 * data arrives, since the callback writes to them directly. showContent creates the contest loader
 * once, with caching off and a ContestLoadCallback as listener, and reloads on every call. The
 * root width is held at the smaller window side and is recomputed on configuration changes, when
 * the participant rows are also rebound.
 */
package app.contest;

import app.core.AppContext;

import app.callbacks.ContentFragment;
import app.campaign.ClickHandler;
import app.contest2.Adapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.File;

public class ContestScreen extends ContentFragment {

    /**
     * Created with the fragment and kept for its whole life; the load callback reads it to update
     * the participant list.
     */
    public final ParticipantAdapter participantAdapter = new ParticipantAdapter();

    /**
     * Created on the first showContent and reused by every later call.
     */
    public Adapter contestLoader;

    public View rootView, footerPlaceholder;
    /** The inflated layout; rootView is its share_root. */
    public View contentView;
    public File tempFile;
    public ImageView coverImage, shareIcon, footerImage;
    public TextView titleView, descriptionView, shareButton;
    public RecyclerView participantList;
    public CardView infoCard, voteCard;
    /**
     * Last width given to rootView by updateWidth, in pixels.
     */
    public int contentWidth;

    public static final int DEFAULT_SCREEN_TYPE = 0;

    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, @Nullable Bundle arguments) {
        // Later calls reuse the existing loader and only reload; on the first call the arguments
        // must carry the contest key.
        if (contestLoader == null) {
            String contestKey = arguments.getString("intent_contest_key");
            contestLoader = new Adapter(activity, contestKey);
            contestLoader.enabled = true;
            contestLoader.useCache = false;
            contestLoader.listener = new ContestLoadCallback(this);
        }
        // Runs on every call, including the one that created the loader.
        contestLoader.load();
    }

    public final void updateWidth() {
        // Needs rootView to be set already, since it reads the window size through its context.
        int startWidth = BelsatroUtil.view().getWindowWidth(rootView.getContext());
        int startHeight = BelsatroUtil.view().getWindowHeight(rootView.getContext());
        // The smaller of window width and window height, e.g. min(1080, 2340) = 1080.
        contentWidth = Math.min(startWidth, startHeight);
        BelsatroUtil.view(rootView).setViewWidth(contentWidth);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (tempFile != null) {
            tempFile.deleteOnExit();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Marks the inherited configChanged flag, then fits the root to the new window and rebinds
        // every participant row.
        configChanged = true;
        updateWidth();
        participantAdapter.updateLayout();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_belsatro_share;
    }

    @Override
    public final void initViews(@Nullable Bundle arguments, @NonNull View root) {
        contentView = root;
        rootView = contentView.findViewById(R.id.share_root);
        // Must follow the share_root lookup, because updateWidth reads rootView.
        updateWidth();

        coverImage = contentView.findViewById(R.id.share_cover_image);
        titleView = contentView.findViewById(R.id.share_title);
        descriptionView = contentView.findViewById(R.id.share_description);
        footerPlaceholder = contentView.findViewById(R.id.share_footer_placeholder);
        footerImage = contentView.findViewById(R.id.share_footer);

        shareIcon = contentView.findViewById(R.id.share_icon);
        shareButton = contentView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ClickHandler(this, 8));

        voteCard = contentView.findViewById(R.id.share_card);
        infoCard = contentView.findViewById(R.id.share_details_card);
        CardView shareFooterCard = contentView.findViewById(R.id.share_footer_card);

        participantList = contentView.findViewById(R.id.share_participants_list);
        participantList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // the linear layout manager set next replaces this grid one
        participantList.setLayoutManager(participantAdapter.createGridLayoutManager(2));
        participantList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        participantList.setAdapter(participantAdapter);
        // Without an item animator, rebinding all rows from updateLayout shows no change
        // animations.
        participantList.setItemAnimator(null);
    }
}
