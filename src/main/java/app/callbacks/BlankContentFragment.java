package app.callbacks;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * Blank fragment content to be shown by the content pager if the data is not known.
 */
public class BlankContentFragment extends ContentFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_blank_content;
    }

    /**
     * The blank layout needs no view setup.
     */
    @Override
    public final void initViews(Bundle data, View rootView) {
    }

    /**
     * There is no content to show, so nothing happens here.
     */
    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle data) {
    }
}
