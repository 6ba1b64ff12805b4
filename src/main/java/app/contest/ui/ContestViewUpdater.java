/*
 * Serves several callback roles for ContestFragment in one class, with callbackType fixed per
 * instance by the caller. As a Realm transaction it returns a pair: whether a free vote is
 * available, and the next free-vote time. As a result listener, type 3 toggles the
 * pending-purchase view, and any other type drives the free-vote renewal countdown from that pair.
 * After the transaction it binds the title, description, end time and video, then loads the header
 * image with a type 7 instance that hides the loading spinner; upload success, refresh and error
 * callbacks re-render or reset the fragment.
 */
package app.contest.ui;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.time.TimeView;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import firebase.sync.RefreshListener;

import app.image3.BitmapCallback;

import app.image3.ImageRequest;

import web.core.ImageLoadListener;

import web.core.ErrorRetryListener;

import images.ContestImageLoader;

import app.core.AppContext;

import app.util.StringUtils;

import app.contest.vote.VoteService;
import com.belsatro.studio.R;

public final class ContestViewUpdater implements RefreshListener,
        BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.OnAfterTransactionListener,
        BelsatroRealmHelper.TransactionResultListener, BitmapCallback, ImageLoadListener, ErrorRetryListener
{
    /**
     * Only onTransactionResult branches on it; every other callback behaves the same for any type.
     */
    public final int callbackType;
    public final ContestFragment fragment;

    public ContestViewUpdater(@NonNull ContestFragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public final void onTransactionResult(Object t) {
        switch (callbackType) {
            case 3: {
                // A null result counts as false, so the pending-purchase view is hidden.
                Boolean visible = (Boolean) t;
                if (visible == null) {
                    visible = Boolean.FALSE;
                }
                fragment.pendingPurchaseView.setVisibility(visible ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                long timestamp;
                boolean freeVoteAvailable;

                // A missing pair means no free vote and a timestamp of -1, which later hides the
                // timer.
                Pair pair = (Pair) t;
                if (pair != null) {
                    freeVoteAvailable = (Boolean) pair.first;
                    timestamp = (Long) pair.second;
                } else {
                    timestamp = -1L;
                    freeVoteAvailable = false;
                }

                // Renewal countdown is only shown when free votes renew and none is available now
                boolean freeEnabled = fragment.contestData != null && fragment.contestData.isRenewEnabled() &&
                        fragment.contestData.getContestConfig() != null && fragment.contestData.getContestConfig().getFree().getMaxContest() > 0 && !freeVoteAvailable;

                // For example, renewal enabled, a free maximum of 3 and no free vote available
                // shows the timer; a maximum of 0, a null config or an available free vote hides
                // it.
                if (!freeEnabled) {
                    fragment.countdownTimer.setVisibility(View.GONE);
                } else {
                    BelsatroRenewFreeVote renewFree = fragment.contestData.getContestConfig().getRenewFreeVote();

                    long millis;
                    // A positive cooldown is used as is; otherwise the interval is daysBetween
                    // days, e.g. cooldown 0 and daysBetween 2 give 172,800,000 ms. Without renewal
                    // settings the duration is 0.
                    if (renewFree != null) {
                        millis = renewFree.getCooldown();
                        if (millis <= 0L) {
                            millis = TimeUnit.DAYS.toMillis(renewFree.getDaysBetween());
                        }
                    } else {
                        millis = 0L;
                    }

                    // A negative next-vote time, such as the -1 from a missing pair, hides the
                    // timer instead of starting it.
                    if (timestamp >= 0L) {
                        fragment.countdownTimer.start(timestamp, millis);
                        fragment.countdownTimer.setVisibility(View.VISIBLE);
                    } else {
                        fragment.countdownTimer.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }

    @Nullable
    @Override
    public final Object runTransaction(@NonNull Realm realm) {
        // Both values come from the Realm this transaction runs in, with a null third argument for
        // each.
        boolean freeVoteAvailable = VoteService.canVoteFree(realm, fragment.contestData, null);
        long timestamp = VoteService.getNextFreeVoteTime(realm, fragment.contestKey, null);
        return new Pair<>(freeVoteAvailable, timestamp);
    }

    @Override
    public final void onAfterTransaction(boolean success) {
        // Without contest data nothing is bound and no image load starts, so the loading spinner
        // stays visible.
        if (fragment.contestData == null) {
            return;
        }
        ImageRequest contestImage = ContestImageLoader.load(fragment.contestData);
        String description = fragment.contestData.getText();

        String normalFont = AppContext.getString(R.string.normal_font);
        String boldFont = AppContext.getString(R.string.bold_font);

        BelsatroStyle contestStyle = fragment.contestData.getStyle();

        // A contest style font replaces both default fonts
        if (contestStyle != null && !StringUtils.isEmpty(contestStyle.getFontKey())) {
            normalFont = contestStyle.getFontKey();
            boldFont = normalFont;
        }

        BelsatroUtil.text(fragment.contestTitleView)
                .html(fragment.contestData.getTitle())
                .setFont(normalFont);

        BelsatroUtil.text(fragment.descriptionView)
                .html(description)
                .setFont(boldFont)
                .linkify()
                .setVisibility(StringUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // A running contest clears the ended text and resets the prefix in its original case,
        // replacing the upper-cased one from initViews. An ended contest sets the ended text and
        // leaves the prefix as it was.
        if (fragment.contestData.isRunning()) {
            TimeView endTimeView = fragment.endTimeView;
            endTimeView.endedText = null;
            endTimeView.setPrefix(AppContext.getString(R.string.ends_prefix));
        } else {
            fragment.endTimeView.endedText = AppContext.getString(R.string.ended_prefix);
        }

        // A missing contest config passes null as the end time.
        fragment.endTimeView.setEndTime(fragment.contestData.getContestConfig() != null ? fragment.contestData.getContestConfig().getEnd() : null);

        BelsatroVideoData videoData = fragment.contestData.getVideo();
        // The video view is hidden when there is no video, and data is set on it only when there
        // is.
        boolean hasVideo = BelsatroVideoData.hasVideo(videoData);
        fragment.videoView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            fragment.videoView.setVideoData(videoData);
        }

        // A fresh type 7 instance receives the bitmap result; its onBitmapLoaded hides the spinner
        // whether or not a bitmap arrived.
        contestImage.callback = new ContestViewUpdater(fragment, 7);
        contestImage.loadInto(fragment.parallaxImage);
    }

    @Override
    public final void onBitmapLoaded(@Nullable String url, @Nullable Bitmap bitmap) {
        fragment.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        // Clears the uploading state before re-rendering.
        fragment.setUploading(false);
        fragment.updateContent();
    }

    @Override
    public final void onRefresh() {
        fragment.updateContent();
    }

    @Override
    public final void onError(int errorType) {
        // Clears the uploading state and shows a long toast, without re-rendering.
        fragment.setUploading(false);
        Toast.makeText(AppContext.getContext(), R.string.upload_failed, Toast.LENGTH_LONG).show();
    }
}
