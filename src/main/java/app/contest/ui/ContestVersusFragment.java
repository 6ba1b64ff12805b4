/*
 * Shows a head-to-head contest. initViews binds the title, the subtitle, and a left and a right
 * participant view, each with its own vote button, then starts the loading phase. showContent
 * builds a cached contest loader whose results go to MultiplexCallback tag 10. The toolbar follows
 * orientation both when content is shown and on every configuration change.
 */
package app.contest.ui;

import app.callbacks.ContentFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import app.contest2.Adapter;

import app.sdk.MultiplexCallback;

import java.util.concurrent.TimeUnit;

import androidx.fragment.app.FragmentActivity;
import com.belsatro.studio.R;

public class ContestVersusFragment extends ContentFragment {
    public static final int DEFAULT_VALUE = 0;

    public Adapter contestLoader;
    public BelsatroContestData contestData;

    public TextView titleView;
    public TextView subtitleView;

    public BelsatroParticipantView leftParticipantView;
    public BelsatroVoteButton leftVoteButton;

    public BelsatroParticipantView rightParticipantView;
    public BelsatroVoteButton rightVoteButton;

    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, Bundle savedInstanceState) {

        // Toolbar is only shown in portrait mode
        activity.setHasToolbar(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        // The key is read only from the saved-state bundle, never from the arguments, so this
        // bundle must be non-null here.
        String contestKey = savedInstanceState.getString("intent_contest_key");

        // Built once; later showContent calls reuse it and only call load again.
        if (contestLoader == null) {
            contestLoader = new Adapter(activity, contestKey);
            // One day of cache is 86,400,000 ms, and vote counts use a one-minute interval of
            // 60,000 ms.
            contestLoader.cacheTime = TimeUnit.DAYS.toMillis(1);
            contestLoader.voteCountUpdateInterval = TimeUnit.MINUTES.toMillis(1);
            contestLoader.useCache = true;
            contestLoader.listener = new MultiplexCallback(this, 10);
        }

        contestLoader.load();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getActivity returns null once the fragment is detached, and the toolbar update is then
        // skipped.
        FragmentActivity baseActivity = getActivity();
        if(baseActivity != null) {
            ((BelsatroScreenActivity) baseActivity).setHasToolbar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_contest_versus_layout;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View layoutRoot) {
        titleView = (TextView) layoutRoot.findViewById(R.id.belsatro_contest_title_view);
        subtitleView = (TextView) layoutRoot.findViewById(R.id.belsatro_contest_subtitle_view);

        leftParticipantView = (BelsatroParticipantView) layoutRoot.findViewById(R.id.belsatro_contest_left_participant_imageView);
        leftVoteButton = (BelsatroVoteButton) layoutRoot.findViewById(R.id.belsatro_contest_left_voteButton);

        rightParticipantView = (BelsatroParticipantView) layoutRoot.findViewById(R.id.belsatro_contest_right_participant_imageView);
        rightVoteButton = (BelsatroVoteButton) layoutRoot.findViewById(R.id.belsatro_contest_right_voteButton);

        // Only binds views and starts the loading phase; data loading begins in showContent.
        startLoadingPhase2();
    }
}
