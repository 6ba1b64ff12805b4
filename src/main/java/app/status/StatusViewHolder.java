/*
 * Binds a list row's text view and, when a callback is given, makes a tap on the row report its
 * text.
 */
package app.status;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

import app.result.ResultCallback;

/** A text row; a tap hands its text to the callback. */
public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public StatusViewHolder(View itemView, ResultCallback callback) {
        super(itemView);
        textView = itemView.findViewById(R.id.status_text);
        if (callback != null) {
            // The text is read when the tap happens, so a row that was rebound reports its current
            // text.
            itemView.setOnClickListener(v -> callback.onResult(textView.getText().toString()));
        }
    }
}
