/*
 * Removal request for one participation, which ContestFragment queues on message 13. On removal it
 * deletes the matching participant row from Realm, and a successful confirm reloads the fragment.
 */
package app.contest.ui;

import androidx.annotation.NonNull;

import app.participation.RemoveParticipationRequest;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

public final class ContestResultCallback extends RemoveParticipationRequest {
    public final ContestFragment fragment;

    public ContestResultCallback(@NonNull ContestFragment fragment, @NonNull String participationId) {
        super(participationId);
        this.fragment = fragment;
    }

    @Override
    protected void onParticipationRemoved(Realm realm) {
        // Only the first row whose key equals the participation id is deleted; when none matches,
        // nothing changes.
        BelsatroParticipantData participant = realm.where(BelsatroParticipantData.class).equalTo("key", participationId).findFirst();
        if (participant != null) {
            participant.deleteFromRealm();
        }
    }

    @Override
    public final void confirm(boolean success) {
        super.confirm(success);
        // On failure only the base confirm runs, and the screen keeps its current data.
        if (!success) return;

        fragment.reload();
    }
}
