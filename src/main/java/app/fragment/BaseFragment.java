package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.BackPressHandler;

import app.callback2.z_2;
import app.host.ContestHostActivity;
import app.log.Logger2;
import com.belsatro.studio.R;

/**
 * Base of the content fragments: keeps the arguments and root view, reaches the host activity
 * and hands the content to {@link #updateContent} whenever it is (re)loaded.
 */
public abstract class BaseFragment extends z_2 {
    public View rootView;
    public Bundle arguments;
    public String screenName;
    public String logTag = getClass().getSimpleName();
    public boolean configChanged;

    public abstract void updateContent(ContestHostActivity activity, Bundle data);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (arguments == null) {
            arguments = getArguments();
        }
    }

    public void setArgs(Bundle args) {
        this.arguments = args;
        if (!isStateSaved()) {
            setArguments(args);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.arguments = args;
    }

    /** Shows the content for the current arguments. */
    public void loadContent() {
        updateContent(getHostActivity(), arguments);
    }

    public void reload() {
        loadContent();
    }

    /** Shows the host screen's loading phase while the content loads (its caller's showContent goes on to load it). */
    public void launchContentLoading() {
        if (getHostActivity() instanceof com.belsatro.sdk.activity.content.BelsatroScreenActivity) {
            ((com.belsatro.sdk.activity.content.BelsatroScreenActivity) getHostActivity()).startLoadingPhase3();
        }
    }

    public ContestHostActivity getHostActivity() {
        return getActivity() instanceof ContestHostActivity ? (ContestHostActivity) getActivity() : null;
    }

    public Context getHostContext() {
        return getContext();
    }

    public void showDialogFragment(DialogFragment dialog, boolean cancelable, boolean allowStateLoss) {
        if (!isAdded()) {
            return;
        }
        dialog.setCancelable(cancelable);
        if (allowStateLoss) {
            getParentFragmentManager().beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            dialog.show(getParentFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /** Replaces this fragment in its frame; with addToBack, back returns to it. */
    public void pushFragment(Fragment fragment, boolean addToBack) {
        openFragment(fragment, addToBack, false);
    }

    /** Puts fragment into this fragment's own container view; with addToBack, back removes it. */
    public void addFragment(int containerId, Fragment fragment, boolean addToBack) {
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void openFragment(Fragment fragment, boolean addToBack, boolean allowStateLoss) {
        View frame = getView() != null ? (View) getView().getParent() : null;
        if (fragment == null || frame == null || frame.getId() == View.NO_ID) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction().replace(frame.getId(), fragment);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** The child screen shown over this one (addChildScreen), or null. */
    public Fragment childScreen;

    /**
     * Shows a child screen over this one in the host's screen frame. While it shows, back goes to
     * this screen first when it is a BackPressHandler (which takes the child off again).
     */
    public void addChildScreen(Fragment child, boolean addToBack, boolean allowStateLoss) {
        ContestHostActivity host = getHostActivity();
        if (child == null || host == null || host.findViewById(R.id.screen_fragment_container) == null) {
            return;
        }
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction().add(R.id.screen_fragment_container, child);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        childScreen = child;
        if (this instanceof BackPressHandler) {
            host.addListener((BackPressHandler) this);
        }
    }

    /** Takes the child screen of addChildScreen off again. */
    public void removeChildScreen() {
        Fragment child = childScreen;
        childScreen = null;
        ContestHostActivity host = getHostActivity();
        if (child == null || host == null) {
            return;
        }
        if (this instanceof BackPressHandler) {
            host.removeListener((BackPressHandler) this);
        }
        FragmentManager manager = host.getSupportFragmentManager();
        if (!child.isAdded()) {
            return;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(child).commitAllowingStateLoss();
        }
    }

    public void finishScreen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Views shown while there is no content yet; a screen that has some sets them up here. */
    public void initEmptyViews(Bundle data, View rootView) {
    }

    /** Called by the host when its cancel or close button is pressed. */
    public void onCancel() {
    }

    public void onClose() {
    }

    public void log(String message, Object... args) {
        Logger2.print(logTag, message, 0, false, args);
    }

    public void debugLog(String message, Object... args) {
        Logger2.debug(logTag, message, args);
    }

    public void logDebug(String message, Object... args) {
        Logger2.debug(logTag, message, args);
    }

    /** The name the dispatchers' fragment cases log with (fragment.TaggedCallback). */
    public void debug(String message, Object... args) {
        Logger2.debug(logTag, message, args);
    }

    public void logInfo(String message, Object... args) {
        Logger2.info(logTag, message, args);
    }

    public void logWarning(String message, Object... args) {
        Logger2.warn(logTag, message, args);
    }

    public void logError(String message, Object... args) {
        Logger2.error(logTag, message, args);
    }
}
