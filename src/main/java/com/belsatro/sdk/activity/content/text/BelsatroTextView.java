/*
 * An AppCompatTextView built from XML attributes that only adds two public fields for other code
 * to set and read.
 */
package com.belsatro.sdk.activity.content.text;

import ui.text.time.BelsatroTextTimer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BelsatroTextView extends AppCompatTextView {

    public BelsatroTextTimer x;
    public String y;

    public BelsatroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
