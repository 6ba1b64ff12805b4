/*
 * A follow/unfollow button for one topic key, built from an inflated layout in which the inner
 * button receives clicks and the outer view itself does not. Its state comes from
 * TopicFollowStore: setTopicKey and the lifecycle callback a re-read it. A click shows a tinted
 * spinner, then either follows through the store or, for unfollowing, runs an asynchronous realm
 * read whose result feeds a TopicFollowUpdater. Results go to FollowResultCallback objects built
 * with this view. The view registers itself for lifecycle observing on construction and
 * unregisters in d.
 */
package com.belsatro.sdk.util.view.follow;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.d_2;
import androidx.lifecycle.s_2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

import app.datastore.DataTransaction;

import app.shop3.TopicFollowUpdater;

import app.util.StringUtils;

import followbutton.FollowButtonBase;
import followbutton.FollowResultCallback;

import topicfollow.TopicFollowStore;

public class TopicFollowButton extends FollowButtonBase implements d_2 {
    
    private static final String CLS = "TopicFollowButton";

    // Variables
    public String topicKey;

    public TopicFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Get context
        Context c = getContext();

        // Set text
        followText = getContext().getString(R.string.follow_follow);
        unfollowText = getContext().getString(R.string.follow_unfollow);

        // Allow view to be clipping outside the boundaries
        setClipChildren(false);
        setClipToPadding(false);

        // Remove clicking
        setClickable(false);
        setFocusable(false);

        // Read xml
        LayoutInflater.from(c).inflate(R.layout.belsatro_topic_follow, this, true);

        // Create from layout
        followButton = (AppCompatButton) findViewById(R.id.button_follow_item);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        // Initial spinner tint; onClick replaces it to match the button's selection at that
        // moment.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.belsatro_sdk_white_light), PorterDuff.Mode.SRC_IN);
        followButton.setOnClickListener(this);

        // Load colors
        int selectedColor = ContextCompat.getColor(getContext(), R.color.belsatro_sdk_common_green);
        int unselectedColor = ContextCompat.getColor(getContext(), R.color.belsatro_sdk_white_light);

        // Set colors
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;

        // Refresh view
        followButton.setSelected(false);
        // Starts in the unfollowed state until a topic key is set and its state is read from the
        // store.
        setFollowing(false);
        // Only logs the outcome; if registration fails, setTopicKey remains the way to refresh the
        // state.
        if(BelsatroUtil.lifecycle().startContextLifecycleObserving(getContext(), this)){
            Logger2.v(CLS, "Started observing lifecycle");
        } else {
            Logger2.w(CLS, "Unable to observe to Lifecycle");
        }
    }

    /**
     * Sets the Topic Key for this follow button
     */
    public void setTopicKey(final String topicKey) {
        this.topicKey = topicKey;
        refreshFollowState();
    }

    public final void refreshFollowState() {
        // Set inactive state
        if(!TextUtils.isEmpty(topicKey)) {
            setFollowing(TopicFollowStore.isFollowing(topicKey));
        }
    }

    @Override
    public final void onClick(View view) {
        // A blank key returns before any UI change, so the button stays enabled and keeps its
        // label.
        if(StringUtils.isBlank(topicKey)){
            Logger2.w(CLS, "Unable to follow topic[%s] (empty or null)", BelsatroUtil.text().optString(topicKey));
            return;
        }

        // Set progress
        followButton.setEnabled(false);
        // Blanks the label while the spinner, tinted to the current selection, shows in its place.
        followButton.setText(" ");
        progressBar.getIndeterminateDrawable().setColorFilter(followButton.isSelected() ? selectedColor : unselectedColor, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);

        // Get state
        boolean following = TopicFollowStore.isFollowing(topicKey);
        if(following){
            String key = topicKey;
            FollowResultCallback unfollowResultCallback = new FollowResultCallback(this, 0);
            // Without a storage handle, the unfollow callback is given FALSE at once instead of
            // the read being started.
            if (!StringUtils.isBlank(key) && TopicFollowStore.storage.handle != null) {
                BelsatroRealmHelper.read(new DataTransaction(key, 28))
                        .onResult(new TopicFollowUpdater(key, unfollowResultCallback, 2))
                        .runTransactionAsync();
            } else {
                unfollowResultCallback.onResult(Boolean.FALSE);
            }
        } else {
            // The unfollow and follow paths build their callbacks with 0 and 1 respectively.
            FollowResultCallback followResultCallback = new FollowResultCallback(this, 1);
            TopicFollowStore.follow(followResultCallback, topicKey);
        }
    }


    // region Lifecycle
    @Override
    public final void I(s_2 owner) {}

    /**
     * Re-reads the follow state each time this callback runs.
     */
    @Override
    public final void a(s_2 owner) {
        // Refresh the follow state
        refreshFollowState();
    }

    @Override
    public final void g(s_2 owner) {}

    @Override
    public final void p(s_2 owner) {}

    @Override
    public final void v(s_2 owner) {}

    @Override
    public final void d(s_2 owner) {
        // Unregisters this view; a failure is only logged.
        if(!BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)){
            Logger2.w(CLS, "Was unable to stop lifecycle observing");
        }
    }
    // endregion
}
