/*
 * Row holder with a card view field and a text view field; the constructor only passes the view
 * up, so both start null.
 */
package app.bridge;

import app.touch.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardViewHolder extends BaseViewHolder {
    public CardView cardView;
    public TextView textView;

    public CardViewHolder(View view) {
        super(view);
    }
}
