/*
 * Click listener that forwards every click to refresh() of the ContentFragment that created it,
 * such as the city screen's skip button.
 */
package app.callbacks;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {

    public final ContentFragment fragment;

    public FragmentClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refresh();
    }
}
