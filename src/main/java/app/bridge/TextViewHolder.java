/*
 * Row holder with one text view field, left null by the constructor.
 */
package app.bridge;

import app.touch.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends BaseViewHolder {
    public TextView textView;

    public TextViewHolder(View view) {
        super(view);
    }
}
