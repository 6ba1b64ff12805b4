package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A screen with a panel that collapses from its expanded height to 0 (DispatchingResultCallback 2). */
public class CollapsingPanel extends Fragment {
    public View panel;
    public int expandedHeight;
    public boolean collapsed;
}
