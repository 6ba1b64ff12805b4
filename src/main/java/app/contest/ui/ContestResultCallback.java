package app.contest.ui;

import androidx.annotation.NonNull;

import app.participation.RemoveParticipationRequest;

/**
 * Removes one participation and refreshes the contest screen afterwards.
 */
public final class ContestResultCallback extends RemoveParticipationRequest {
    public final ContestFragment fragment;

    public ContestResultCallback(@NonNull ContestFragment fragment, @NonNull String participationId) {
        super(participationId);
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(boolean success) {
        // On failure nothing is refreshed and the screen keeps its current content.
        if (!success) return;

        fragment.updateContent();
    }
}
