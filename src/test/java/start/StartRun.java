package start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ImageClickListener;
import app.touch.BaseViewHolder;
import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;


/**
 * The start command (see README): runs the app in Robolectric from the manifest's Application and
 * launcher activity against the backend stand-in in a phone-sized window, follows the steps file
 * -Dsteps=FILE, and after each step prints the visible texts (dialogs', toasts and field errors too)
 * and writes target/start/NN.png. Steps, one a line: tap ID_OR_TEXT_OR_DESCRIPTION [>> ID_OR_TEXT ...] |
 * type ID_OR_HINT TEXT | type "LABEL OR HINT" TEXT | drag ID_OR_TEXT -> ID_OR_TEXT | hold ID_OR_TEXT |
 * pick FILE (a gallery's answer) | back | open belsatro://TYPE/KEY (a part {TEXT}: the key of the row
 * showing TEXT) | wait [MS] | push KEY=VALUE ... (a push message) | notification (taps the newest) | # comment.
 * A name X@Y is the X nearest to the view that Y names (a row's button by the row's title).
 * Not a test (surefire skips it unless named with -Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public class StartRun {
    private final AppHost host = new AppHost();
    private final File out = new File("target/start");
    private int shot;
    private int toastsShown;
    /** The keys of the rows a link named, kept for links after the row is gone. */
    private final java.util.Map<String, String> rowKeys = new java.util.HashMap<>();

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
            host.launch();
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
                if (line.startsWith("type \"")) {
                    int end = line.indexOf('"', 6);
                    w = new String[] {"type", line.substring(6, end), line.substring(end + 1).trim()};
                }
                switch (w[0]) {
                    case "tap": tap(line.substring(4).trim().split("\\s*>>\\s*")); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "drag": drag(line.substring(5).split("\\s*->\\s*")); break;
                    case "hold": hold(line.substring(5).trim()); break;
                    case "pick": pick(line.substring(5).trim()); break;
                    case "back": host.top().onBackPressed(); break;
                    case "open": openLink(line.substring(5).trim()); break;
                    case "wait": host.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000); break;
                    case "push": push(line.substring(4).trim()); break;
                    case "notification": tapNotification(); break;
                    default: System.out.println("?? unknown step: " + line); continue;
                }
                step(line);
            }
        } finally {
            backend.stop();
        }
    }

    private void step(String name) throws Exception {
        host.settle(4000);
        Activity activity = host.top();
        System.out.println("== " + name + " -> " + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()));
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        for (String text : host.texts()) {
            System.out.println("   " + text);
        }
        List<Toast> toasts = shadowOf((Application) ApplicationProvider.getApplicationContext()).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            System.out.println("   [toast] " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        toastsShown = toasts.size();
        for (Notification posted : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("   [notification] " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        png(root, String.format("%02d.png", shot++));
    }

    /** Taps each in turn with no time passing between (a control the previous tap showed may hide after a delay). */
    private void tap(String... whats) {
        for (String what : whats) {
            View view = host.reach(what);
            if (view == null) {
                System.out.println("?? nothing to tap: " + what);
                return;
            }
            // A text's own view may not be clickable: the nearest clickable parent takes the tap, or the list that holds it as an item.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A long press on the view (or its nearest parent that takes one). */
    private void hold(String what) {
        View view = host.reach(what);
        while (view != null && !view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null || !view.performLongClick()) {
            System.out.println("?? nothing to hold: " + what);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Answers the newest request that left the app for a result (the gallery's GET_CONTENT) with that
     * file, as a gallery app does; the app gets a copy under target/start (its upload rewrites the file it is given).
     */
    private void pick(String path) throws java.io.IOException {
        File file = new File(out, "picked-" + shot + "-" + new File(path).getName()).getAbsoluteFile();
        Files.copy((new File(path).exists() ? new File(path) : new File("..", path)).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        for (Activity activity : host.activities()) {
            ShadowActivity.IntentForResult request;
            while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (request.intent.getComponent() == null) {
                    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    return;
                }
            }
        }
        System.out.println("?? no request for content");
    }

    /** Presses the first view and moves it, a few pixels at a time as a finger would, onto the second's place, then lets go. */
    private void drag(String... whats) {
        // Reaching one may scroll the other: the pressed view is scrolled into view last, and the
        // finger goes to the middle of what then shows of the other.
        View onto = whats.length > 1 ? host.reach(whats[1].trim()) : null;
        View from = onto != null ? host.reach(whats[0].trim()) : null;
        onto = from != null ? host.reach(whats[1].trim(), false) : null;
        if (from == null || onto == null) {
            System.out.println("?? nothing to drag: " + String.join(" -> ", whats));
            return;
        }
        Rect a = new Rect();
        Rect b = new Rect();
        from.getGlobalVisibleRect(a);
        if (!onto.getGlobalVisibleRect(b)) {
            int[] at = new int[2];
            onto.getLocationInWindow(at);
            b.set(at[0], at[1], at[0] + onto.getWidth(), at[1] + onto.getHeight());
        }
        float x = a.exactCenterX();
        float y = a.exactCenterY();
        float toX = b.exactCenterX();
        float toY = b.exactCenterY();
        View window = host.top().getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        int moves = (int) Math.max(1, Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 8);
        for (int i = 1; i <= moves; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now += 16, MotionEvent.ACTION_MOVE, x + (toX - x) * i / moves, y + (toY - y) * i / moves, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Types into the field of that id or hint, or the first field after that label. */
    private void type(String what, String text) {
        View view = host.reach(what);
        List<View> views = host.all(host.top().getWindow().getDecorView());
        View field = view == null || view instanceof EditText ? view : views.subList(views.indexOf(view) + 1, views.size())
                .stream().filter(v -> v instanceof EditText).findFirst().orElse(null);
        if (field != null) {
            ((EditText) field).setText(text);
        } else {
            System.out.println("?? no field: " + what);
        }
    }

    /** A part {TEXT} of the link is the key of the list row that shows TEXT (e.g. an uploaded image's, which the server gave it). */
    private void openLink(String url) {
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("\\{([^}]*)}").matcher(url);
        while (part.find()) {
            View row = host.reach(part.group(1), false);
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            RecyclerView.ViewHolder holder = row == null ? null : ((RecyclerView) row.getParent()).getChildViewHolder(row);
            if (holder instanceof BaseViewHolder) {
                rowKeys.put(part.group(1), ((BaseViewHolder) holder).imageKey != null ? ((BaseViewHolder) holder).imageKey : ((BaseViewHolder) holder).key);
            }
            url = url.replace(part.group(), String.valueOf(rowKeys.get(part.group(1))));
            part.reset(url);
            System.out.println("-- link: " + url);
        }
        ImageClickListener link = ImageClickListener.fromUri(url);
        Intent intent = link == null ? null : link.build(host.top(), true);
        if (intent == null) {
            System.out.println("?? no screen for " + url);
            return;
        }
        host.top().startActivity(intent);
    }

    /** Hands the app a push message (KEY=VALUE pairs, e.g. notification_title=Hi) as the messaging service would. */
    private void push(String pairs) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("start");
        for (String pair : pairs.split("\\s+(?=[\\w.-]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                message.addData(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        FirebaseMessaging.deliver(ApplicationProvider.getApplicationContext(), message.build());
    }

    /** Taps the newest notification (its intent opens what it links to). */
    private void tapNotification() throws Exception {
        List<Notification> posted = shadowOf((NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) {
            System.out.println("?? no notification");
            return;
        }
        posted.get(posted.size() - 1).contentIntent.send();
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
