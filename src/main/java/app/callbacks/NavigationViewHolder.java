/*
 * RecyclerView holder for a navigation row. It finds the navigation view, sets orientation 0,
 * flips the view's layout direction and attaches the adapter's click listener.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;

public final class NavigationViewHolder extends RecyclerView.ViewHolder {

    public final BelsatroNavigationView navigationView;

    public NavigationViewHolder(View bgView, View.OnClickListener clickListener) {
        super(bgView);

        // R.id.item in the row layout must be a BelsatroNavigationView, otherwise the calls below
        // fail.
        navigationView = bgView.findViewById(R.id.item);

        navigationView.setOrientation(0);
        // Flip the layout direction of the navigation view
        navigationView.setLayoutDirection(
                navigationView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR
                        ? View.LAYOUT_DIRECTION_RTL
                        : View.LAYOUT_DIRECTION_LTR);
        navigationView.setOrientation(navigationView.getOrientation());

        navigationView.setOnClickListener(clickListener);
    }
}
