package app.sheet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callbacks.ImageClickListener;
import app.campaign.ClickHandler;
import com.belsatro.studio.R;

/**
 * A sheet with a title and one action button ("intent_title", "intent_action_title",
 * "intent_action_url"): the button (ClickHandler 10) opens the action's link and closes the sheet.
 */
public class ActionSheetScreen extends BottomSheetDialogFragment {
    public static final int VIEW_TYPE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_action_sheet, container, false);
        Bundle args = getArguments();
        TextView action = (TextView) root.findViewById(R.id.order_action_button);
        if (args != null) {
            ((TextView) root.findViewById(R.id.order_action_title)).setText(args.getString("intent_title"));
            String actionTitle = args.getString("intent_action_title");
            if (!TextUtils.isEmpty(actionTitle)) {
                action.setText(actionTitle);
            }
        }
        action.setOnClickListener(new ClickHandler(this, 10));
        return root;
    }

    /** Opens the action's link, if there is one, and closes the sheet. */
    public final void onActionClick() {
        Bundle args = getArguments();
        String url = args != null ? args.getString("intent_action_url") : null;
        if (!TextUtils.isEmpty(url)) {
            ImageClickListener builder = new ImageClickListener();
            builder.setUrl(url);
            builder.launch();
        }
        dismiss();
    }
}
