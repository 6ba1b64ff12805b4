package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

/** Stand-in for material's side sheet behaviour (material 1.3.0 has no sidesheet package): the sheet view (p) and its state (s sets it). */
public class SideSheetBehavior<V extends View> {
    public WeakReference<V> p;
    public int state = 5;

    public void s(int state) {
        this.state = state;
    }
}
