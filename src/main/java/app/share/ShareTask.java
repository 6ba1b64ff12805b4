/*
 * Runs a posted update for a share card; only kind 2 does anything, and any other kind returns
 * without effect.
 */
package app.share;

import app.adapter.AdvancedAbstractAdapter;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

/** Posted share-card step (target, participants, count, kind): 2 shows the top participants in the share list adapter. */
public final class ShareTask implements Runnable {
    public final Object target;
    public final List participants;
    public final int count;
    public final int kind;

    public ShareTask(Object target, List participants, int count, int kind) {
        this.target = target;
        this.participants = participants;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            AdvancedAbstractAdapter adapter = (AdvancedAbstractAdapter) target;
            // The list is rebuilt from scratch and redrawn with a single notifyDataSetChanged once
            // all items are added.
            adapter.clearItems();
            for (Object item : participants) {
                // Each item is cast to BelsatroParticipantData and keyed by its participant key.
                adapter.addItem(item, ((BelsatroParticipantData) item).getKey());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
