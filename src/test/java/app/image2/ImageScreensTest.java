/*
 * Drives the image screens end to end under Robolectric against a local backend: links and content
 * types open in BelsatroScreenActivity, and the tests wait on the paused main looper until views,
 * fragments or server state show the expected result. The shared server is started once by the
 * test Application and read directly to check uploads, renames and deletes. The static helpers for
 * opening, waiting, finding and tapping are reused by other test classes.
 */
package app.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.adapter.BaseImageAdapter;
import app.callbacks.ErrorDialogFragment;
import app.callbacks.ImageClickListener;
import app.contest.vote.VoteService;
import app.core.AppContext;
import app.datastore.DataHelpers;
import app.image3.ImageLoader;
import app.imagepicker.ui.ImageSelectFragment;
import app.model.ResourcePool;
import backend.BackendServer;
import providers.SettingsProvider;

import com.belsatro.app.StudioApplication;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.util.engine.ApiUtilEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The image screens as links open them: the app's Application, the screen host, the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ImageScreensTest.App.class)
public class ImageScreensTest {
    /**
     * App starts this once and keeps it for the whole JVM, so every Application the runner creates
     * points at the same backend and its data.
     */
    public static BackendServer server;

    /** The app's Application against the stand-in, started afresh in this JVM (its singletons refuse a second start). */
    public static class App extends StudioApplication {
        /**
         * Runs before the Application's own setup: it aims the API base URL at the backend, clears
         * BelsatroRealm's private instance by reflection and nulls the other singletons, so the
         * super call builds them fresh against this server.
         */
        @Override
        protected void attachBaseContext(Context base) {
            try {
                if (server == null) {
                    server = new BackendServer().start(0);
                }
                System.setProperty(ApiUtilEngine.BASE_URL_SETTING, server.getUrl());
                Field realm = BelsatroRealm.class.getDeclaredField("instance");
                realm.setAccessible(true);
                realm.set(null, null);
            } catch (Exception e) {
                // Reflection failures become an unchecked exception, since attachBaseContext
                // cannot declare checked ones.
                throw new IllegalStateException(e);
            }
            AppContext.instance = null;
            ResourcePool.instance = null;
            api.WebClient.instance = null;
            typography.FontUtil.instance = null;
            ImageLoader.instance = null;
            api.ChoicelyApi.instance = null;
            VoteService.instance = null;
            // Called last so the superclass sees the reset singletons and the new base URL.
            super.attachBaseContext(base);
        }
    }

    /** Runs the main looper a frame at a time (and lets background work run) until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the paused looper's clock by 20 ms and sleeps 20 ms so background
        // threads progress; the final assert checks once more, so a timeout fails the test.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen an app link (or a bare content type) names in the screen host, in the seed's contest screen. */
    public static BelsatroScreenActivity open(String link, String... extra) {
        // A value with a colon is parsed as a link; anything else is taken as a bare content type
        // and set on an empty listener.
        ImageClickListener screen = link.contains(":") ? ImageClickListener.fromUri(link) : new ImageClickListener();
        screen.type = link.contains(":") ? screen.type : link;
        Intent intent = screen.build(ApplicationProvider.getApplicationContext(), true);
        // When extra is given, it must hold a key followed by its value; only the first pair is
        // used.
        if (extra.length > 0) {
            intent.putExtra(extra[0], extra[1]);
        }
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(BelsatroScreenActivity.class, intent.putExtra("screen_key", "contest-screen")).setup().get();
    }

    /** The visible view with that text (or the TextView with that id name), or null. */
    public static View find(View view, String what) {
        // Hidden views, and everything under them, never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are matched by entry
        // name; framework ids are skipped.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f && what.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        // The search is depth-first in child order, so the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view or its nearest clickable parent, as a tap does. */
    public static void tap(View view) {
        // Climbs until it reaches a clickable view or the root; performClick is true only when a
        // click listener ran, so a view without one fails the test.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    public static Set<String> imageIds() {
        // Reads the ids straight from the backend's images list, not from the app.
        return server.list("images").asList().stream().map(image -> image.getAsJsonObject().get("image_id").getAsString()).collect(Collectors.toSet());
    }

    static String serverTitle(String imageId) {
        return server.find("images", "image_id", imageId).get("title").getAsString();
    }

    /** A picture file, and a signed-in user as the app signs in once its app data gives the provider key (uploads need one). */
    static File picture() throws Exception {
        // A 40 by 30 solid blue PNG in the cache dir is the file that the gallery result points
        // at.
        File picked = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storing the provider key lets the anonymous login proceed; waiting until the session
        // reports logged in makes the upload run as a user.
        AppContext.instance.preferences.putString("BELSATRO_PROVIDER_KEY", "studio");
        DataHelpers.loginAnonymously(new SettingsProvider(1));
        await(() -> AppContext.instance.userSession.isLoggedIn());
        return picked;
    }

    @Test
    public void imageLinkShowsTheServersImageAndTitle() throws Exception {
        BelsatroScreenActivity activity = open("belsatro://image/img-2");
        View root = activity.getWindow().getDecorView();
        // find returns the first match, so equality means the first view showing Photo 2 is the
        // title view itself.
        await(() -> find(root, "Photo 2") == find(root, "image_detail_title") && find(root, "Photo 2") != null);
        // The image counts as shown once the loader has set a bitmap on it.
        await(() -> ((android.widget.ImageView) find(root, "image_detail_image")).getDrawable() instanceof BitmapDrawable);

        // An id the server doesn't know ends in the screen's error.
        BelsatroScreenActivity missing = open("belsatro://image/img-none");
        // The error shows as a fragment tagged ErrorDialogFragment; its message is the screen's
        // fetch error.
        await(() -> missing.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") != null);
        assertEquals("image fetch error", ((ErrorDialogFragment) missing.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment")).errorInfo.message);
    }

    @Test
    public void galleryPickIsUploadedWithItsTitleShownInThePickerRenamedAndDeleted() throws Exception {
        File picked = picture();
        // These are the ids present before the upload, so the new one can be told apart.
        Set<String> before = imageIds();
        BelsatroScreenActivity picker = open("select_image");
        ImageSelectFragment[] fragment = new ImageSelectFragment[1];
        // The array lets the lambda hand the fragment out; the adapter must exist before its
        // gallery button can be tapped.
        await(() -> (fragment[0] = (ImageSelectFragment) picker.currentFragment) != null && fragment[0].adapter != null);
        tap(fragment[0].adapter.galleryButton);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery's answer is simulated with the picture's file URI.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picker then starts the upload screen, carrying the picked URI in its popup bundle.
        Intent uploadScreen = shadowOf(picker).getNextStartedActivity();
        Bundle popup = uploadScreen.getBundleExtra("intent_popup_bundle");
        assertEquals(Uri.fromFile(picked).toString(), popup.getString("intent_image_uri_data"));
        popup.putString("screen_key", "contest-screen"); // no start ran here to store the fallback screen
        uploadScreen.putExtra("intent_popup_bundle", popup);
        // That screen is started by hand, since Robolectric records started activities without
        // launching them.
        BelsatroScreenActivity upload = Robolectric.buildActivity(BelsatroScreenActivity.class, uploadScreen).setup().get();
        View root = upload.getWindow().getDecorView();
        await(() -> find(root, "upload_title_input") != null && find(root, "Done") != null);
        ((EditText) find(root, "upload_title_input")).setText("Beach");
        tap(find(root, "Done"));
        // The uploaded image, stored on the server under its title, shows in the picker's grid.
        java.util.function.Predicate<String> uploaded = id -> !before.contains(id) && imageIds().contains(id);
        // An id counts as the upload when it is new on the server and also listed in the picker's
        // grid.
        await(() -> fragment[0].adapter.items.stream().anyMatch(item -> uploaded.test(item.id)));
        String key = fragment[0].adapter.items.stream().filter(item -> uploaded.test(item.id)).findFirst().get().id;
        assertEquals("Beach", serverTitle(key));

        // Opening upload_image with an image id edits that image's title.
        BelsatroScreenActivity edit = open("upload_image", "intent_image_id", key);
        View editRoot = edit.getWindow().getDecorView();
        await(() -> find(editRoot, "upload_title_input") != null && find(editRoot, "Done") != null);
        ((EditText) find(editRoot, "upload_title_input")).setText("Sunset");
        tap(find(editRoot, "Done"));
        // The rename reaches the server asynchronously, so its title is polled.
        await(() -> "Sunset".equals(serverTitle(key)));

        // A long press on it in the picker, confirmed, deletes it on the server.
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        BaseImageAdapter.ImageViewHolder[] card = new BaseImageAdapter.ImageViewHolder[1];
        // Scans only the grid's attached children, retrying until the uploaded card is bound and
        // laid out.
        await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
                if (holder instanceof BaseImageAdapter.ImageViewHolder && key.equals(((BaseImageAdapter.ImageViewHolder) holder).imageKey)) {
                    card[0] = (BaseImageAdapter.ImageViewHolder) holder;
                }
            }
            return card[0] != null;
        });
        // A long press asks for confirmation; the latest alert dialog's positive button confirms
        // the delete.
        assertTrue(card[0].clickView.performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !imageIds().contains(key));
        // It leaves the grid and the user's stored image list (a picker opened later lists it no more).
        await(() -> fragment[0].adapter.items.stream().noneMatch(item -> key.equals(item.id)));
        String user = AppContext.instance.userSession.getUserKey();
        // Reads the user's stored image list in Realm and checks that no entry carries the deleted
        // key.
        assertTrue(com.belsatro.sdk.db.realm.BelsatroRealmHelper.read((com.belsatro.sdk.db.realm.BelsatroRealmHelper.BelsatroTransaction<Boolean>) realm ->
                com.belsatro.sdk.db.realm.model.image.BelsatroImageList.getImageList(realm, user).getImages().stream()
                        .noneMatch(image -> key.equals(((com.belsatro.sdk.db.realm.model.image.BelsatroImageData) image).getImageKey()))).getData());
    }
}
