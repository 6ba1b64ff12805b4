/*
 * Shows a link passed in the screen's bundle and shares it as plain text through the system
 * chooser. initViews has to run before showContent, which writes into titleView. refresh sends the
 * shareUrl that showContent stored.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import app.callbacks.ContentFragment;

/** The "share" content: the link intent_share_url and a button that shares it. */
public class ShareFragment extends ContentFragment {
    public TextView titleView;
    public String shareUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_belsatro_share;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        titleView = initialView.findViewById(R.id.share_title);
        initialView.findViewById(R.id.share_button).setOnClickListener(clickListener);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        shareUrl = data.getString("intent_share_url");
        String title = data.getString("intent_title");
        // Without intent_title, the link itself is shown as the title.
        titleView.setText(title != null ? title : shareUrl);
        startContentPhase2();
    }

    /** The share button: the system's share sheet with the link. */
    @Override
    public void refresh() {
        // Nothing happens before a link has been shown or once the fragment is detached, where
        // getString would throw.
        if (shareUrl == null || getContext() == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(send, getString(R.string.start_share)));
    }
}
