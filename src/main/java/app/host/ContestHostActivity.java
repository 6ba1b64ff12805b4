package app.host;

import app.callback2.C_2;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.common.BackPressHandler;
import java.util.ArrayList;
import app.log.Logger2;
import messaging.MessageBus;

/**
 * Base of the screen activities: logging, the app's message bus, back handling through the shown
 * fragment, and the fragment frames.
 */
public abstract class ContestHostActivity extends C_2 implements Handler.Callback {
    public String logTag = getClass().getSimpleName();
    public String title;
    public String subtitle;
    public boolean closing;
    /** Shown in a frame and not yet removed. */
    public Fragment currentFragment;
    public Boolean webMode;
    /** True while the activity is resumed. */
    public boolean active;
    /** Back handlers a shown screen registers (the subscription shop's child stack), asked last-added first. */
    public final ArrayList<BackPressHandler> backListeners = new ArrayList<>();

    public void addListener(BackPressHandler listener) {
        backListeners.add(listener);
    }

    public void removeListener(BackPressHandler listener) {
        backListeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.DEFAULT.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MessageBus.DEFAULT.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void log(String message, Object... args) {
        Logger2.print(logTag, message, 0, false, args);
    }

    public void debug(String message, Object... args) {
        Logger2.debug(logTag, message, args);
    }

    public void logError(Throwable e, String message) {
        Logger2.error(logTag, "%s: %s", message, e);
    }

    public void logStateLoss(IllegalStateException e, String message) {
        Logger2.warn(logTag, "%s: %s", message, e);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        if (!dispatchBack()) {
            super.onBackPressed();
        }
    }

    /** Asks the registered back handlers, then the shown fragment; true when one handled back. */
    public boolean dispatchBack() {
        for (int i = backListeners.size() - 1; i >= 0; i--) {
            if (backListeners.get(i).onBackPressed()) {
                return true;
            }
        }
        Fragment fragment = currentFragment;
        return fragment instanceof BackPressHandler && fragment.isAdded() && ((BackPressHandler) fragment).onBackPressed();
    }

    public void onOkClick(View v) {
    }

    public void onCancelClick(View v) {
    }

    /** The content page for a content type and its arguments, as this screen makes its pages; null when it makes none. */
    public Fragment createContentFragment(String type, Bundle data) {
        return null;
    }

    /** Shows the fragment in the given frame, in place of what the frame held. */
    public void replaceFragment(int frameId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        try {
            getSupportFragmentManager().beginTransaction().replace(frameId, fragment).commitNowAllowingStateLoss();
            currentFragment = fragment;
        } catch (IllegalStateException e) {
            logStateLoss(e, "Could not replace fragment");
        }
    }

    /** The action bar's home icon; a screen with its own toolbar doesn't show it. */
    public void setNavigationVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(visible);
        }
    }

    /** Image picking screens: the picker's results come back to this activity. */
    public void prepareImagePicking() {
        log("prepareImagePicking");
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
