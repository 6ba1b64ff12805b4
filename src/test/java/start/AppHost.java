package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Android for the start command and the start test: opens the manifest's
 * launcher, then every activity the app starts, closes finished ones, and runs the main looper
 * with the app's background work until it is idle.
 */
final class AppHost {
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Creates the manifest's content providers (WorkManager starts in androidx.startup's), then opens its launcher activity. */
    void launch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers != null ? providers : new ProviderInfo[0]) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, launchers.isEmpty() ? "com.belsatro.studio.splash.SplashActivity" : launchers.get(0).activityInfo.name);
        open(main);
    }

    /** The open activities, the top one first. */
    List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        stack.forEach(c -> activities.add(c.get()));
        return activities;
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper and the app's background work until nothing moves for a while. */
    void settle(long maxMs) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 16) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            quiet = moved || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(60);
        }
        // Two frames a second apart: a slide that ends in one (a drawer closing) may start the next.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            frame();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** Draws the window once, as Android's next frame would: scrolls and slides (a drawer's) move on in draw. */
    void frame() {
        if (top() != null) {
            View root = top().getWindow().getDecorView();
            android.graphics.Picture picture = new android.graphics.Picture();
            root.draw(picture.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            picture.endRecording();
        }
    }

    /** Opens the activities the app started and closes the finished ones. */
    boolean follow() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> started = new ArrayList<>();
        // Robolectric hands each one's started intents newest first: they open in the order they were started (startActivities).
        for (ActivityController<? extends Activity> c : stack) {
            Intent next;
            int at = started.size();
            while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                started.add(at, next);
            }
        }
        Intent next;
        int at = started.size();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(at, next);
        }
        boolean closed = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            closed = true;
        }
        boolean opened = false;
        for (Intent intent : started) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("-- outside the app: " + intent.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
                continue;
            }
            open(intent);
            opened = true;
        }
        // A screen uncovered by a closed one comes back to the front.
        if (closed && !opened && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
        return closed || opened;
    }

    /** The visible texts of the top activity's window and its pop-ups, each with its view's id name. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            for (View window : windows()) {
                collect(window, texts);
            }
        }
        return texts;
    }

    /** The top activity's window, then the windows shown over it: pop-ups (a field's drop-down, a menu) and its dialogs. */
    List<View> windows() {
        List<View> windows = new ArrayList<>();
        View own = top().getWindow().getDecorView();
        windows.add(own);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // Each activity's window is a DecorView, and so is a dialog's, whose context is its activity's.
            if (root != null && root != own && root.isShown()
                    && (!(root instanceof com.android.internal.policy.DecorView) || activityOf(root.getContext()) == top())) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence error = view instanceof TextView ? ((TextView) view).getError() : null;
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || error != null)) {
            String id = safeName(view).isEmpty() ? "" : safeName(view) + ": ";
            texts.add(id + ((TextView) view).getText().toString().replace('\n', ' ') + (error == null ? "" : " (error: " + error + ")"));
        }
        if (view instanceof SeekBar) {
            texts.add(safeName(view) + ": " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            // A list's rows in the order they show (a moved row keeps its place among the children).
            if (group instanceof androidx.recyclerview.widget.RecyclerView) {
                children.sort(java.util.Comparator.comparingDouble(c -> c.getTop() + c.getTranslationY()));
            }
            for (View child : children) {
                collect(child, texts);
            }
        }
    }

    View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && safeName(view).equals(what)) {
            return view;
        }
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().equals(what)
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().toString().trim().equals(what))) {
            return view;
        }
        if (view.getContentDescription() != null && view.getContentDescription().toString().equals(what)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds the view (a pop-up's first); else scrolls each list or scroll view of the window from its top a page at a time, as a finger would, until it shows. */
    View reach(String what) {
        return reach(what, true);
    }

    /** The view as it shows now, with no scrolling when scroll is false. */
    View reach(String what, boolean scroll) {
        View root = top().getWindow().getDecorView();
        int at = what.indexOf('@');
        if (at > 0) {
            // INNER@ANCHOR: the INNER nearest to the view ANCHOR names (e.g. a row's button by the row's title).
            View found = null;
            for (View p = reach(what.substring(at + 1).trim(), scroll); found == null && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                found = find(p, what.substring(0, at).trim());
            }
            return found;
        }
        List<View> windows = windows();
        View view = null;
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = find(windows.get(i), what);
        }
        for (View list : all(root)) {
            if (view != null || !scroll || !list.canScrollVertically(1) && !list.canScrollVertically(-1)) {
                continue;
            }
            for (int i = 0; i < 50 && list.canScrollVertically(-1); i++) {
                scroll(list, -list.getHeight());
            }
            view = find(root, what);
            for (int i = 0; i < 200 && view == null && list.canScrollVertically(1); i++) {
                scroll(list, list.getHeight() * 2 / 3);
                view = find(root, what);
            }
        }
        if (view != null && scroll) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view;
    }

    private void scroll(View list, int dy) {
        if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(dy);
        } else {
            list.scrollBy(0, dy);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The window's visible views in drawing order (a parent before its children). */
    List<View> all(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

}
