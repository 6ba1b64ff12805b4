package contestpager;

import android.view.View;

import app.fragment.BaseFragment;

/** A contest's info part: its pending-purchase marker opens the pending purchase (fragment.TaggedCallback 11). */
public abstract class ContestInfoFragment extends BaseFragment {
    public View pendingPurchaseView;
}
