/*
 * Contest list row holder with no behaviour of its own; it passes the item view, selection
 * listener and optional content callback straight to BaseViewHolder.
 */
package app.contest.ui;

import app.adapter.SelectionListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.result.ResultCallback;

import app.touch.BaseViewHolder;

public final class ContestItemViewHolder extends BaseViewHolder {

    public ContestItemViewHolder(@NonNull View itemView, @NonNull SelectionListener listener, @Nullable ResultCallback contentCallback) {
        super(itemView, listener, contentCallback);
    }
}
