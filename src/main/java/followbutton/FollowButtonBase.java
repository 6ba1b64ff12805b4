package followbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

/**
 * Base of the follow buttons: a button that reads follow or unfollow, with a progress spinner over
 * it while a change is pending. Subclasses inflate the views, set the texts and colours, and
 * handle the click.
 */
public abstract class FollowButtonBase extends FrameLayout implements View.OnClickListener {

    public String followText;
    public String unfollowText;
    public AppCompatButton followButton;
    public ProgressBar progressBar;
    /** Text colour while following; the button is filled with it while not following. */
    public int selectedColor;
    /** Text colour while not following; the button is filled with it while following. */
    public int unselectedColor;

    public FollowButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the state: the button offers the opposite action and the pending spinner goes. */
    public void setFollowing(boolean following) {
        followButton.setSelected(following);
        followButton.setText(following ? unfollowText : followText);
        followButton.setTextColor(following ? selectedColor : unselectedColor);
        ViewCompat.setBackgroundTintList(followButton, ColorStateList.valueOf(following ? unselectedColor : selectedColor));
        followButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
