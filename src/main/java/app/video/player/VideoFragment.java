/*
 * initViews builds a fresh VideoPlayerView in full-screen mode, gives it the static
 * PlayerHolder.video and seeks it to the handed-over position. showContent then sets whether it
 * plays. showContent relies on initViews having run first, since player is null until then.
 */
package app.video.player;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.ContentFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * Content type "video": the video that VideoPlayerView.openFullScreen hands over (PlayerHolder.video)
 * in a full-screen player of its own, from "intent_position", playing when "intent_is_playing".
 */
public class VideoFragment extends ContentFragment {
    public VideoPlayerView player;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_blank_content;
    }

    @Override
    public final void initViews(Bundle data, View rootView) {
        player = new VideoPlayerView(rootView.getContext());
        player.setInFullScreen(true);
        // PlayerHolder.video is read once here, so it must already hold the video when the
        // fragment is created.
        player.setVideo(PlayerHolder.video);
        // A missing "intent_position" reads as 0, so playback starts at the beginning.
        player.seekTo(arguments.getLong("intent_position"));
        ((ViewGroup) rootView).addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle data) {
        // This reads showContent's bundle, not arguments; a missing flag means false, so the
        // player stays paused.
        player.setPlayWhenReady(data.getBoolean("intent_is_playing"));
    }
}
