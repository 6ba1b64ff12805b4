package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppContext;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.studio.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the screen host as a link inside the app does (on the seed's plain "community" screen) and runs the app until a condition holds. */
public final class ScreenTestHost {

    private ScreenTestHost() {
    }

    /** Starts the app from its launcher (app data, the anonymous sign-in); true once a user is signed in. */
    public static boolean startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        boolean loggedIn = waitFor(() -> AppContext.instance.userSession.isLoggedIn(), 8000);
        // The sign-in's answer is still being stored on its request thread (anonymity, user key, profile): a
        // test's own sign-in after this must not race it.
        waitFor(() -> false, 500);
        return loggedIn;
    }

    public static ActivityController<BelsatroScreenActivity> open(String type, Bundle extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BelsatroScreenActivity.class)
                .putExtra("screen_key", "community").putExtra("intent_belsatro_content_type", type).putExtras(extras);
        ActivityController<BelsatroScreenActivity> screen = Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup();
        waitFor(() -> false, 300);
        return screen;
    }

    /** Runs the main looper and background work until the condition holds or maxMs passed; the condition's last answer. */
    public static boolean waitFor(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first visible view with that text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts below a view, in layout order. */
    public static java.util.List<String> texts(View view, java.util.List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
