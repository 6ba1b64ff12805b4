package app.contest2;

import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * A finished swipe of the front card by kind: 0 (choice) votes for the participant, 1 (nope)
 * passes, 2 (star) opens the shop for paid votes; each then shows the next participant.
 */
public final class VoteActionListener implements Runnable {
    public final ContestVoteView view;
    public final int kind;

    public VoteActionListener(ContestVoteView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view.contest == null || view.participants == null || view.currentIndex >= view.participants.size()) {
            return;
        }
        BelsatroParticipantData participant = view.participants.get(view.currentIndex);
        if (kind == 0) {
            VoteService.getInstance().sendVoteAsync(view.contest.getKey(), participant.getKey(), null, false);
        } else if (kind == 2) {
            VoteService.openShop(view.contest, participant);
        }
        view.currentIndex++;
        view.bindParticipants();
    }
}
