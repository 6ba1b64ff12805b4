/*
 * Builds the card's content in code: a vertical column holding a bold title, a description and a
 * button, with 16 dp of padding on every side. The three setters only change the text of these
 * children, so they can be called at any time after construction.
 */
package com.belsatro.sdk.util.view.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** A card with a title, a description and a button; the button's click is the card's click. */
public class BelsatroPopupCardView extends CardView {
    private final TextView titleView;
    private final TextView descriptionView;
    private final Button button;

    public BelsatroPopupCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Density turns dp into pixels: on a screen of density 2.0 the padding is 32 px, and the
        // int cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView = new TextView(context);
        button = new Button(context);
        // Going through performClick delivers the tap to whatever listener was set on the card
        // with setOnClickListener; with none set, nothing happens.
        button.setOnClickListener(v -> performClick());
        content.addView(titleView);
        content.addView(descriptionView);
        content.addView(button);
        addView(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
