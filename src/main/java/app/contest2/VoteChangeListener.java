/*
 * Reacts to a vote change. For an active Adapter it stores the new contest and replaces the
 * matching participant in its list. When no match is found it reloads the participant list from
 * the server. For a vote button it updates the button when the participant matches and otherwise
 * just refreshes it.
 */
package app.contest2;

import app.callback.CallbackDispatcher;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.model.ResourcePool;
import app.image3.DispatchTask;
import app.log.Logger2;
import app.contest.vote.VoteListener;

/**
 * Type 0 treats the target as a BelsatroVoteButton. Any other type treats it as an Adapter.
 */
public final class VoteChangeListener implements VoteListener {
    public final Object target;
    public final int type;
    public VoteChangeListener(Object object, int n) {
        this.type = n;
        this.target = object;
    }

    @Override
    public final void onVoteChanged(BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData, int n) {
        int n2 = this.type;
        switch (n2) {
            default: {
                Adapter adapter = (Adapter) this.target;
                // An inactive adapter ignores the change completely, including the new contest.
                if (adapter.active) {
                    if (belsatroParticipantData != null) {
                        adapter.logDebug("onVoteChange() c[%s] p[%s]", belsatroContestData.getKey(), belsatroParticipantData.getKey());
                    }
                    adapter.contest = belsatroContestData;
                    // n2 is reused here as a flag that is set only when the participant is
                    // replaced.
                    n2 = 0;
                    // The search and replacement happen under the list's lock, while notification
                    // happens after the lock is released.
                    synchronized (adapter.participants) {
                        Integer index = null;
                        if (belsatroParticipantData != null) {
                            // A linear search by key. Only the first match is replaced.
                            for (int i = 0; i < adapter.participants.size(); i++) {
                                if (((BelsatroParticipantData) adapter.participants.get(i)).getKey().equals(belsatroParticipantData.getKey())) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index != null) {
                            adapter.participants.set(index, belsatroParticipantData);
                            n2 = 1;
                        }
                    }
                    if (n2 != 0) {
                        adapter.notifyParticipantsChanged();
                    } else {
                        // A null participant or a key not in the list triggers a server refresh
                        // using the adapter's participant order. The results go to
                        // CallbackDispatcher mode 10.
                        CachedDataLoader loader = DataHelpers.createParticipantsHelper(adapter.contestKey, adapter.participantOrder);
                        loader.dataConsumer = new CallbackDispatcher(this, 10);
                        loader.refreshFromServer(true);
                    }
                }
                return;
            }
            case 0: 
        }
        // A null participant or one with another key only refreshes the button.
        if (belsatroParticipantData != null && belsatroParticipantData.getKey().equals(((BelsatroVoteButton) this.target).participantKey)) {
            Logger2.print("BelsatroVoteButton", "onVoteChange: %s", 0, false, belsatroParticipantData.getTitle());
            ((BelsatroVoteButton) this.target).setData(belsatroContestData, belsatroParticipantData);
            // Only a positive count posts DispatchTask mode 11 with the participant's image key.
            if (n > 0) {
                String imageKey = belsatroParticipantData.getImageKey();
                ResourcePool.post(new DispatchTask(11, this, imageKey));
            }
            return;
        }
        ((BelsatroVoteButton) this.target).refresh();
    }
}
