package com.google.android.material.chip;

import android.content.Context;
import android.widget.CompoundButton;

import app.consent.CheckedChangeListener;

/** Holds the Chip that CheckedChangeListener's default kind forwards for. */
public final class ChipAccess {
    private ChipAccess() {
    }

    /** A Chip whose checked changes pass through a CheckedChangeListener to y, the user's listener. */
    public static class Chip extends com.google.android.material.chip.Chip {
        public CompoundButton.OnCheckedChangeListener y;

        public Chip(Context context) {
            super(context);
            super.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        }

        @Override
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            y = listener;
        }
    }
}
