/*
 * Shows a toast when the user's paid votes for a participant have grown. The constructor records
 * the participant's current vote data in a VoteSnapshot. Later, showVoteGainToast reloads the
 * latest votes from the database through that snapshot and compares paid counts with the recorded
 * ones. Only when the count rose does it build a toast with the participant's image and a plural
 * message naming the participant and the number gained.
 */
package app.shop;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import images.ContestImageLoader;
import app.core.AppContext;
import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import app.toast.ToastBuilder;
import app.toast.ToastView;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class VoteChangeToast {

    public final VoteSnapshot voteState;

    public final BelsatroParticipantData participant;

    /**
     * The participant and its vote-count data must be non-null here, since both are dereferenced
     * at once.
     */
    public VoteChangeToast(BelsatroParticipantData participant) {
        BelsatroMyVotes myVotes = participant.getVoteCountData().getMyVotes();
        this.voteState = new VoteSnapshot(participant.getKey(), myVotes);
        this.participant = participant;
    }

    public final void showVoteGainToast() {
        VoteSnapshot snapshot = this.voteState;
        if (snapshot != null) {
            BelsatroParticipantData participantData = this.participant;
            if (participantData != null) {
                // reload always leaves currentVotes non-null, so the later null checks and the
                // zero default do not fire after it.
                snapshot.reload();
                int paidCount;
                if (snapshot.currentVotes == null) {
                    snapshot.reload();
                }

                BelsatroMyVotes votes = snapshot.currentVotes;
                if (votes != null) {
                    paidCount = votes.getPaidCount();
                } else {
                    paidCount = 0;
                }

                BelsatroMyVotes initialVotes = snapshot.myVotes;

                // Equal or fewer paid votes show nothing.
                if (paidCount > initialVotes.getPaidCount()) {
                    Context ctx = AppContext.getContext();
                    ToastBuilder toast = new ToastBuilder(ctx);
                    int color = ctx.getResources().getColor(R.color.belsatro_primary);
                    ToastView toastView = toast.view;
                    toastView.setToastBackgroundColor(color);
                    // -1 is the ARGB int for opaque white.
                    toastView.setTextColor(-1);
                    toast.setImage(ContestImageLoader.load(participantData));
                    if (snapshot.currentVotes == null) {
                        snapshot.reload();
                    }

                    int gained = 0;
                    votes = snapshot.currentVotes;
                    if (votes != null) {
                        gained = votes.getPaidCount();
                    }

                    // Number of paid votes added since the snapshot was taken
                    gained -= initialVotes.getPaidCount();

                    // Html.fromHtml(String) is deprecated from API 24, so newer versions go
                    // through the text engine.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // For example, 2 paid votes at snapshot time and 5 now give gained = 3,
                        // which picks the plural form for 3 and fills the format with the title
                        // and 3.
                        toastView.setText(BelsatroUtil.text().fromHtml(String.format(ctx.getResources().getQuantityText(R.plurals.shop_votes_gained, gained).toString(), participantData.getTitle(), gained)));
                    } else {
                        toastView.setText(Html.fromHtml(String.format(ctx.getResources().getQuantityText(R.plurals.shop_votes_gained, gained).toString(), participantData.getTitle(), gained)));
                    }

                    toast.show();
                }
            }

        }
    }
}
