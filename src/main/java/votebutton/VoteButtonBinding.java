/*
 * Inflates the vote button layout into a parent and holds its icon, title, divider, subtitle and
 * renew-timer views, each looked up once by id.
 */
package votebutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.time.CircleTimer;

/** The views inside a vote button: icon, count, result divider and text, free-vote renew timer. */
public final class VoteButtonBinding {
    public final View root;
    public final ImageView imageView;
    public final TextView titleView;
    public final View dividerView;
    public final TextView subtitleView;
    public final CircleTimer renewTimer;

    private VoteButtonBinding(View root) {
        this.root = root;
        this.imageView = root.findViewById(R.id.vote_button_image);
        this.titleView = root.findViewById(R.id.vote_button_title);
        this.dividerView = root.findViewById(R.id.vote_button_divider);
        this.subtitleView = root.findViewById(R.id.vote_button_subtitle);
        this.renewTimer = root.findViewById(R.id.vote_button_renew_timer);
    }

    /** Inflates the views into parent. */
    public static VoteButtonBinding create(Context context, ViewGroup parent) {
        // Without a parent there is nothing to attach to, so callers must handle null.
        if (parent == null) {
            return null;
        }
        // With attachToRoot true the views are added to parent and inflate returns parent itself,
        // so root and every lookup start from parent.
        return new VoteButtonBinding(LayoutInflater.from(context).inflate(R.layout.belsatro_vote_button, parent, true));
    }
}
