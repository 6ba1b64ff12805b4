/*
 * Resolves a contest key from the arguments or saved state and finishes the screen when none is
 * found. It then starts the loading phase, refreshes the contest from the server through a
 * CachedDataLoader whose data goes to MultiplexCallback tag 11, and sends an open/close analytics
 * event. Back and up presses are forwarded to contestFragment.
 */
package app.contest.ui;

import app.datastore.CachedDataLoader;

import app.callbacks.ContentFragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import java.util.concurrent.TimeUnit;

import app.common.BackPressHandler;
import app.fragment.BaseFragment;

import app.sdk.MultiplexCallback;

import app.datastore.DataHelpers;

import app.util.StringUtils;

import app.analytics.AnalyticsEvent;
import com.belsatro.studio.R;

// Loads a contest based on the contest key
public class ContestLoaderFragment extends ContentFragment implements BackPressHandler {
    /**
     * Fragment that resolves a contest key, starts loading it and logs an analytics open/close
     * event. Back presses go to contestFragment when it handles them.
     */
    public static final int DEFAULT_ID = 0;


    public String contestKey;
    /**
     * Receives forwarded back presses only if it implements BackPressHandler; when it is null or
     * of another type, onBackPressed returns false.
     */
    public BaseFragment contestFragment;


    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, @Nullable Bundle savedInstanceState) {

    }

    public final boolean handleUpClick() {
        log("onUpClick");
        return onBackPressed();
    }

    @Override
    public final boolean onBackPressed(){
        if(contestFragment instanceof BackPressHandler){
            return ((BackPressHandler)contestFragment).onBackPressed();
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_loader_layout;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View rootView) {
        // Saved state overrides the arguments, even when it holds no key; a null or empty result
        // finishes the screen before any loading starts.
        Bundle arguments = getArguments();
        if (arguments == null) {
            contestKey = null;
        } else if (contestKey == null) {
            contestKey = arguments.getString("intent_contest_key");
        }
        if(savedInstanceState != null) {
            contestKey = savedInstanceState.getString("intent_contest_key");
        }

        if(contestKey == null || StringUtils.isEmpty(contestKey)) {
            finishScreen();
            return;
        }

        startLoadingPhase2();

        CachedDataLoader loader = DataHelpers.createContestHelper(contestKey);
        // Cached contest data may be up to 24 hours (86,400,000 ms) old before it counts as
        // expired.
        loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(24);
        loader.dataConsumer = new MultiplexCallback(this, 11);
        loader.refreshFromServer(true);

        AnalyticsEvent event = new AnalyticsEvent("contest");
        event.setEventNames("open", "close");
        event.putParam("key", contestKey);
        event.send(this);
    }
}
