package app.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.campaign.ClickHandler;
import com.belsatro.studio.R;

/**
 * A screen whose text sits in a bottom sheet ("intent_title", "intent_text"); a tap on the
 * sheet's handle (ClickHandler 9) expands the collapsed sheet or collapses it.
 */
public class BottomSheetScreen extends Fragment {
    public BottomSheetBehavior<View> bottomSheetBehavior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_bottom_sheet_screen, container, false);
        View sheet = root.findViewById(R.id.order_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) root.findViewById(R.id.order_sheet_title)).setText(args.getString("intent_title"));
            ((TextView) root.findViewById(R.id.order_sheet_text)).setText(args.getString("intent_text"));
        }
        root.findViewById(R.id.order_sheet_handle).setOnClickListener(new ClickHandler(this, 9));
        return root;
    }
}
