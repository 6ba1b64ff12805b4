package contestcard;

import android.widget.Button;

/** A contest card's views: the action button that votes or opens the shop. */
public final class ContestCardHolder {
    public Button actionButton;
}
