package app.callbacks;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppContext;
import app.fragment.BaseFragment;
import app.host.ContestHostActivity;
import app.model.EventDropContext;
import app.model.ResourcePool;
import app.toolbar.ButtonConfig;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Base for the content fragments shown by {@link BelsatroScreenActivity}.
 */
public abstract class ContentFragment extends BaseFragment implements Refresher {

    /**
     * One listener per fragment. Every view that uses it triggers refresh().
     */
    public final FragmentClickListener clickListener;

    public ContentFragment() {
        super();
        clickListener = new FragmentClickListener(this);
    }

    /**
     * @return Resource layout Id to be passed to {@link LayoutInflater} for creating the layout.
     */
    public abstract int getLayoutId();

    /**
     * @param data        Bundle passed to the view creation.
     * @param initialView the inflated root view.
     */
    public abstract void initViews(Bundle data, View initialView);

    /** A message from the app's MessageBus for this screen; returns true when it is handled. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // initViews gets savedInstanceState, which may be null. It runs before loadContent so the
        // views exist when content loads.
        rootView = inflater.inflate(getLayoutId(), parent, false);
        initViews(savedInstanceState, rootView);
        loadContent();

        return rootView;
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy");

        ContestHostActivity activity = getHostActivity();

        // Removal locks activityListeners, the same lock ContentPagerAdapter.createItem holds when
        // it adds the fragment.
        if (activity instanceof BelsatroScreenActivity) {
            logDebug("removing content listener");
            BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) activity;
            synchronized (screenActivity.activityListeners) {
                screenActivity.activityListeners.remove(this);
            }
        }

        super.onDestroy();
    }

    /**
     * Override to handle all refresh actions
     */
    @Override
    public void refresh() {
        // default implementation
    }

    @Override
    public final void updateContent(ContestHostActivity activity, Bundle data) {
        // Hosts other than BelsatroScreenActivity are skipped without a warning.
        if (activity instanceof BelsatroScreenActivity) {
            // showContent never receives null; a missing Bundle is replaced with an empty one.
            if (data == null) {
                logWarning("BelsatroContentFragment.updateContent(): data Bundle is null");
                data = new Bundle();
            }
            showContent((BelsatroScreenActivity) activity, data);
        }
    }

    public abstract void showContent(BelsatroScreenActivity activity, Bundle data);

    /** Shows the content again for the current arguments. */
    public final void updateContent() {
        loadContent();
    }

    /**
     * Send a button configuration to the activity, which shows it in the toolbar.
     *
     * @param button The button to be sent to activity.
     */
    public final void sendMessage(ButtonConfig button) {
        ContestHostActivity parent = getHostActivity();
        BelsatroScreenActivity activity = null;

        if (parent instanceof BelsatroScreenActivity) {
            activity = (BelsatroScreenActivity) parent;
        } else {
            logWarning("BelsatroContentFragment attached to other than BelsatroScreenActivity!");
        }

        // Without a screen activity the button is dropped after the warning.
        if (activity != null) {
            activity.addToolbarButton(button);
        }
    }

    public final void showErrorDialog(EventDropContext response) {
        // Without a host context nothing is shown and the content phase does not start.
        if (getHostContext() != null) {
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.errorInfo = response;
            dialog.prepare();

            showDialogFragment(dialog, false, true);
            // The content phase starts right after the dialog, so loading ends even on error.
            startContentPhase2();
        }
    }

    /** Closes the screen. */
    public final void finish() {
        finishScreen();
    }

    /** Loading is over: the content phase starts. */
    public final void finishLoading() {
        startContentPhase2();
    }

    public final void logWarn(String message) {
        logWarning(message);
    }

    /** Shows the message in the error dialog; back leaves the screen. */
    public final void showError(String message) {
        EventDropContext response = new EventDropContext(0);
        response.message = message;
        response.backAction = new FragmentTask(this, 1);
        showErrorDialog(response);
    }

    public final void checkInternetConnection(int errorCode) {
        if (getHostContext() != null) {
            EventDropContext response = new EventDropContext(5);
            // Retry reloads the content, and back leaves the screen.
            response.retryAction = new FragmentTask(this, 0);
            response.backAction = new FragmentTask(this, 1);

            // The check is asynchronous. ConnectionResultHandler fills in the texts and shows the
            // dialog.
            BelsatroUtil.api().hasInternetConnection(new ConnectionResultHandler(this, response, errorCode));
        }
    }

    public void goBack() {
        ContestHostActivity activity = getHostActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Adds a share button for the given navigation data to the activity toolbar.
     */
    public void setShareNavigation(ContestHostActivity host, BelsatroNavigationData navigationData) {
        // Nothing is added for other hosts or for null navigation data.
        if (host instanceof BelsatroScreenActivity && navigationData != null) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) host;
            ButtonConfig button = new ButtonConfig("share");
            button.iconRes = R.drawable.ic_share;
            button.title = AppContext.getString(R.string.share);
            button.navigationData = navigationData;
            activity.addToolbarButton(button);
        }
    }

    /** Closes the screen through its host (a popup host slides back), else finishes the activity. */
    public void closeScreen() {
        ContestHostActivity activity = getHostActivity();
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).closeScreen();
        } else {
            finishScreen();
        }
    }

    /**
     * Execute this when there is no need for this fragment to load more data (content) to the
     * UI and it is time to let it be shown instead.
     */
    public final void startContentPhase2() {
        logInfo("startContentPhase()");
        ContestHostActivity activity = getHostActivity();

        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startContentPhase3();
        } else {
            logWarning("startContentPhase() no activity available");
            // With no activity yet, it keeps retrying through DelayedTask with 100, 200 and 400 ms
            // delays, then stops.
            startContentPhaseWithDelay2(100);
        }
    }

    public final void startContentPhaseWithDelay2(long delayMs) {
        ContestHostActivity activity = getHostActivity();

        if (activity instanceof BelsatroScreenActivity) {
            logInfo("startContentPhaseWithDelay(%d)", delayMs);

            ActivityTask runnable = ((BelsatroScreenActivity) activity).loadingPhaseRunnable;
            // Removing before posting keeps one pending run of the activity's phase runnable. Each
            // call restarts its delay.
            ResourcePool.remove(runnable);
            ResourcePool.postDelayed(runnable, delayMs);
            return;
        }

        // DelayedTask type 0 checks for the activity again after delayMs and doubles the delay for
        // the next check.
        ResourcePool.postDelayed(new DelayedTask(this, 0, delayMs), delayMs);
    }

    /**
     * Execute this when this fragment needs to load data (content) to the UI.
     */
    public final void startLoadingPhase2() {
        logDebug("startLoadingPhase()");
        ContestHostActivity activity = getHostActivity();

        // Unlike the content phase, the loading phase is not retried when there is no activity.
        if (activity instanceof BelsatroScreenActivity) {
            ((BelsatroScreenActivity) activity).startLoadingPhase3();
        } else {
            logWarning("startLoadingPhase() no activity available");
        }
    }

    /** Shows the loading phase (startLoadingPhase2). */
    public final void showLoading() {
        startLoadingPhase2();
    }

    /** Ends the loading phase and shows the content (startContentPhase2). */
    public final void hideLoading() {
        startContentPhase2();
    }

    /** Closes the screen (closeScreen). */
    public final void close() {
        closeScreen();
    }
}
