/*
 * Feeds the swipe-vote view's participant list. A transaction result swaps in a freshly read
 * participant by key. A data load replaces the whole list and rebinds the view.
 */
package app.contest2;

import app.datastore.DataCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe-vote view's loads by kind: 1 the current participant read again (its counts), 4 the
 * contest's participants.
 */
public final class ParticipantCallback implements BelsatroRealmHelper.TransactionResultListener, DataCallback {
    public final ContestVoteView view;
    public final int kind;

    public ParticipantCallback(ContestVoteView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onTransactionResult(Object result) {
        BelsatroParticipantData fresh = (BelsatroParticipantData) result;
        // A null result, or no list loaded yet, is ignored.
        if (fresh == null || view.participants == null) {
            return;
        }
        for (int i = 0; i < view.participants.size(); i++) {
            // Every entry with a matching key is replaced, not just the first one; the view is not
            // rebound here.
            if (fresh.getKey().equals(view.participants.get(i).getKey())) {
                view.participants.set(i, fresh);
            }
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // Copied into a new ArrayList, so the view owns a mutable list; null data gives an empty
        // list.
        view.participants = data == null ? new ArrayList<>() : new ArrayList<>((List<BelsatroParticipantData>) data);
        view.bindParticipants();
    }
}
