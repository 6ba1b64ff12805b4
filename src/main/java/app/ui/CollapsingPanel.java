package app.ui;

import android.view.View;

import app.callbacks.ContentFragment;

/** A screen with a panel that collapses from its expanded height to 0 (DispatchingResultCallback 2). */
public abstract class CollapsingPanel extends ContentFragment {
    public View panel;
    public int expandedHeight;
    public boolean collapsed;
}
