package app.countdown;

import android.view.View;

import app.video.WebEmbedVideoLayout;

import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;

/**
 * Runnable for a target by kind: 28 hides a web video's cover once it has faded out; 29 fades
 * ExoPlayerControls out (its auto-hide); 14 asks a LoginHandler to sign the user in; 15 ticks a campaign countdown; 16 closes the participant landing screen after its timeout; 22 reloads a contest's free vote state when its renewal countdown ends; 25 and 26 reload a shop; 21 refreshes a BelsatroTextTimer's text on the main thread; 23 hides a swipe card's faded-out action bar (opaque again for the card's next participant); 24 loads the upload screen's picked image. The other kinds' areas add their cases here.
 */
public final class CountdownFinishListener implements Runnable {
    public final Object target;
    public final int kind;

    public CountdownFinishListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                ((ui.LoginHandler) target).onLoginRequired();
                break;
            case 15:
                app.model.ResourcePool.post(((app.campaign.CampaignCountdownFragment) target)::updateCountdown);
                break;
            case 16:
                // Loading took over 10 s: the landing screen closes.
                app.model.ResourcePool.post(((app.callbacks.ParticipantLoadFragment) target)::finishScreen);
                break;
            case 21:
                app.model.ResourcePool.post(((ui.text.time.BelsatroTextTimer) target)::updateText);
                break;
            case 22:
                // The renewal countdown ran out: read the contest's free vote state again.
                ((app.contest.ui.ContestFragment) target).loadContestData();
                break;
            case 23: {
                View actions = ((com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer) target).actionContainer;
                actions.setVisibility(View.GONE);
                actions.setAlpha(1f);
                break;
            }
            case 24:
                // The upload screen's picked image, decoded on a background thread.
                ((app.load.Loader) target).load();
                break;
            case 25:
                ((app.shop2.ShopFragment) target).reloadShop(0L);
                break;
            case 26:
                ((app.shop3.ShopSubscriptionFragment) ((app.shop.ui.ShopPurchaseCallback) target).target).loadShopData(0L);
                break;
            case 28:
                ((WebEmbedVideoLayout) target).coverView.setVisibility(View.GONE);
                break;
            case 29:
                ((ExoPlayerControls) target).setControlsVisible(false, false);
                break;
            default:
                throw new IllegalStateException("CountdownFinishListener kind " + kind);
        }
    }
}
