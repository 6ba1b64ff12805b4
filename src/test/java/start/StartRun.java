package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.callbacks.ImageClickListener;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric from the manifest's Application and
 * launcher activity against the backend stand-in, follows the steps file -Dsteps=FILE, and after
 * each step prints the visible texts and writes target/start/NN.png. Steps, one a line:
 * tap ID_OR_TEXT_OR_DESCRIPTION | type ID TEXT | back | open appnav://TYPE/KEY | wait [MS] | # comment.
 * Not a test (surefire skips it unless named with -Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/start");
    private int shot;

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer();
        try {
            backend.start(Integer.getInteger("belsatro.backend.port", 8089));
        } catch (java.io.IOException busy) {
            backend.start(0);
        }
        System.setProperty("belsatro.backend.url", backend.getUrl());
        out.mkdirs();
        try {
            Application app = ApplicationProvider.getApplicationContext();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            main.setClassName(app, launchers.isEmpty() ? "com.belsatro.studio.splash.SplashActivity" : launchers.get(0).activityInfo.name);
            open(main);
            step("start");
            String steps = System.getProperty("steps");
            File stepsFile = steps == null ? null : new File(steps).exists() ? new File(steps) : new File("..", steps);
            List<String> lines = stepsFile == null ? new ArrayList<>() : Files.readAllLines(stepsFile.toPath());
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] w = line.split("\\s+", 3);
                switch (w[0]) {
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": top().onBackPressed(); break;
                    case "open": openLink(w[1]); break;
                    case "wait": settle(w.length > 1 ? Long.parseLong(w[1]) : 3000); break;
                    default: System.out.println("?? unknown step: " + line); continue;
                }
                step(line);
            }
        } finally {
            backend.stop();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper and the app's background work until nothing moves for a while. */
    private void settle(long maxMs) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            quiet = moved || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        follow();
    }

    /** Opens the activities the app started and closes the finished ones. */
    private boolean follow() throws Exception {
        boolean moved = false;
        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> started = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            Intent next;
            while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                started.add(next);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            moved = true;
        }
        for (Intent intent : started) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                System.out.println("-- outside the app: " + intent);
                continue;
            }
            open(intent);
            moved = true;
        }
        if (moved && !stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().restart().resume();
        }
        return moved;
    }

    private void step(String name) throws Exception {
        settle(4000);
        Activity activity = top();
        System.out.println("== " + name + " -> " + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()));
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        png(root, String.format("%02d.png", shot++));
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            texts.add(id + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && safeName(view).equals(what)) {
            return view;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(what)) {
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

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void tap(String what) {
        View view = find(top().getWindow().getDecorView(), what);
        if (view == null) {
            System.out.println("?? nothing to tap: " + what);
            return;
        }
        // A text's own view may not be clickable: the nearest clickable parent takes the tap.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private void type(String id, String text) {
        View view = find(top().getWindow().getDecorView(), id);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            System.out.println("?? no field: " + id);
        }
    }

    private void openLink(String url) {
        ImageClickListener link = ImageClickListener.fromUri(url);
        Intent intent = link == null ? null : link.build(top(), true);
        if (intent == null) {
            System.out.println("?? no screen for " + url);
            return;
        }
        top().startActivity(intent);
    }

    private void png(View root, String name) {
        try {
            int w = root.getWidth() > 0 ? root.getWidth() : 1080;
            int h = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream file = new FileOutputStream(new File(out, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("   [png " + new File(out, name).getPath() + "]");
        } catch (Throwable e) {
            System.out.println("   [no png: " + e + "]");
        }
    }
}
