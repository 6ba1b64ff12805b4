package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A star badge that shows a vote count (free, paid or total votes). */
public class BelsatroVoteCountStar extends AppCompatTextView {

    public BelsatroVoteCountStar(Context context) {
        super(context);
    }

    public BelsatroVoteCountStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelsatroVoteCountStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
