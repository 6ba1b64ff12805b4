/*
 * Shows ContestFragment's unavailable view unless the result is Boolean.TRUE; null, false or any
 * other object leaves it visible.
 */
package app.contest.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.result.ResultCallback;

public final class VisibilityResultListener implements ResultCallback {
    public final int type;
    public final ContestFragment fragment;

    public VisibilityResultListener(@NonNull ContestFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(@Nullable Object o) {
        // Every type takes the same rule, so the type passed in does not change the outcome.
        switch (type) {
            case 0:
                fragment.unavailableView.setVisibility(Boolean.TRUE.equals(o) ? View.GONE : View.VISIBLE);
                break;
            default:
                fragment.unavailableView.setVisibility(Boolean.TRUE.equals(o) ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
