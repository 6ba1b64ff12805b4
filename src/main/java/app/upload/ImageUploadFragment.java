/*
 * A screen for picking, cropping and uploading an image, with an optional title and text.
 * initViews reads the launch arguments (image URI, image id, participant key, request id, title
 * and text flags) and sets up the portrait or landscape panels. showContent then picks what to
 * load. A picked image is decoded by load() on the shared executor and an mp4 ends loading without
 * decoding. Without a URI, a Realm read or transaction runs for a participant key or an image id.
 * refresh submits the cropped bitmap with the title and text as a ShopTask, and goBack reports the
 * request id as cancelled.
 */
package app.upload;

import app.billing.ShopTask;
import app.callbacks.ContentFragment;
import app.core.AppContext;
import app.countdown.CountdownFinishListener;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.canhub.cropper.CropImageView;
import com.canhub.cropper.CropOverlayView;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import s6.p_2;

public class ImageUploadFragment extends ContentFragment implements app.load.Loader {

    public static final int ZERO_VALUE;
    public static final int DEFAULT_FLAGS = 0;

    public Uri imageUri;
    /** Saves the cropped image (ShopTask kind 2). */
    public app.image3.ImageLoader imageLoader = app.image3.ImageLoader.getInstance();
    public String imageId;
    public String participantKey;
    /**
     * Identifies the caller's image request; goBack passes it to notifyCancelled.
     */
    public int selectImageRequestId = 404;
    /**
     * With arguments present, initViews falls back to true for the title flag; without arguments
     * it stays false.
     */
    public boolean allowTitle = false;
    public boolean allowText = true;
    public CropImageView cropImageView;
    public EditText titleInput;
    public EditText textInput;
    public View portraitPanel;
    public View landscapePanel;
    public ProgressBar progressBar;
    /** The inflated layout. */
    public View contentView;

    public final ImageCropListener contestListener = new ImageCropListener(this, 0);
    /** Runs the picked image's load and the upload off the main thread. */
    public final java.util.concurrent.ExecutorService taskRunner = app.model.ResourcePool.instance.executor;

    static {
        ZERO_VALUE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_image_upload;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View rootView) {
        contentView = rootView;
        Bundle w = arguments;
        progressBar = contentView.findViewById(R.id.upload_progress);
        cropImageView = contentView.findViewById(R.id.upload_crop_image);

        // The crop view starts with the placeholder colour until load() sets the decoded bitmap.
        cropImageView.setImageResource(R.color.image_placeholder);
        cropImageView.setAutoZoomEnabled(true);
        titleInput = contentView.findViewById(R.id.upload_title_input);
        textInput = contentView.findViewById(R.id.upload_text_input);
        portraitPanel = contentView.findViewById(R.id.upload_portrait_panel);
        // Six action buttons get UploadClickListener kinds 0 to 5.
        contentView.findViewById(R.id.upload_action_0).setOnClickListener(new UploadClickListener(this, 0));
        contentView.findViewById(R.id.upload_action_1).setOnClickListener(new UploadClickListener(this, 1));
        contentView.findViewById(R.id.upload_action_2).setOnClickListener(new UploadClickListener(this, 2));
        landscapePanel = contentView.findViewById(R.id.upload_landscape_panel);
        contentView.findViewById(R.id.upload_action_3).setOnClickListener(new UploadClickListener(this, 3));
        contentView.findViewById(R.id.upload_action_4).setOnClickListener(new UploadClickListener(this, 4));
        contentView.findViewById(R.id.upload_action_5).setOnClickListener(new UploadClickListener(this, 5));

        // The layout is matched to the current orientation at once; onConfigurationChanged does
        // the same again on rotation.
        int orientation = rootView.getContext().getResources().getConfiguration().orientation;
        applyOrientation(orientation);

        // Arguments may be null, in which case every field keeps its declared default.
        if (w != null) {
            imageId = w.getString("intent_image_id");
            // The URI arrives as a string and is parsed only when present; a null URI means no
            // image was picked.
            imageUri = w.getString("intent_image_uri_data") != null ? Uri.parse(w.getString("intent_image_uri_data")) : null;
            participantKey = w.getString("intent_participant_key");
            selectImageRequestId = w.getInt("intent_select_image_request_id", 404);
            allowTitle = w.getBoolean("intent_allow_title", true);
            allowText = w.getBoolean("intent_allow_text", true);
        }
        log("UploadImageActivity: uri[%s]", imageUri);
        // The crop overlay and the portrait panel appear only when a URI exists, which in portrait
        // overrides the visibility applyOrientation just set.
        cropImageView.setShowCropOverlay(imageUri != null);
        contentView.findViewById(R.id.upload_portrait_panel).setVisibility((imageUri != null && orientation == Configuration.ORIENTATION_PORTRAIT) ? View.VISIBLE : View.GONE);
        titleInput.setVisibility(allowTitle ? View.VISIBLE : View.GONE);
        textInput.setVisibility(allowText ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void refresh() {
        String title = BelsatroUtil.text().getText(titleInput);
        String text = BelsatroUtil.text().getText(textInput);
        // The crop is taken on the calling thread before the task is submitted; without a URI the
        // ShopTask gets a null bitmap along with the title and text.
        Bitmap bitmap = imageUri != null ? cropImageView.getCroppedImage() : null;
        ShopTask uploadTask = new ShopTask(this, bitmap, title, text, 2);
        taskRunner.submit(uploadTask);
    }

    @Override
    public final void goBack() {
        super.goBack();
        // After the normal back handling, listeners for selectImageRequestId are told that the
        // pick was cancelled.
        AppContext.instance.imageListeners.notifyCancelled(selectImageRequestId);
    }

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        if (imageUri != null) {
            Context context = getContext();
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The content type is mapped to a file extension; mp4 ends loading without
                // decoding, and any other or unknown type goes to CountdownFinishListener kind 24
                // on the executor.
                String type = mime.getExtensionFromMimeType(resolver.getType(imageUri));

                if (imageUri != null) {
                    log("[%s]fileType[%s]", imageUri.getPath(), type);
                }
                if (type != null && type.endsWith("mp4")) {
                    progressBar.setVisibility(View.GONE);
                    onContentLoaded();
                } else {
                    CountdownFinishListener commonTask = new CountdownFinishListener(this, 24);
                    taskRunner.submit(commonTask);
                }
            }
        } else if (!TextUtils.isEmpty(participantKey)) {
            log("Update ContestParticipant");
            BelsatroRealmHelper.read(new UploadRealmTask(this, 2))
                    .onResult(new UploadRealmTask(this, 3))
                    .runTransactionAsync();
        } else if (!TextUtils.isEmpty(imageId)) {
            log("Update ImageData");
            BelsatroRealmHelper.transaction(new UploadRealmTask(this, 0))
                    .onResult(new UploadRealmTask(this, 1))
                    .runTransactionAsync();
        }
    }

    /**
     * Only one panel shows, for portrait or for landscape, and any other orientation value hides
     * both. The root must be a LinearLayout, vertical in portrait and horizontal otherwise.
     */
    public final void applyOrientation(int orientation) {
        portraitPanel.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        landscapePanel.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            ((LinearLayout) contentView).setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log("onConfigurationChanged orientation[%s]", newConfig.orientation);
        applyOrientation(newConfig.orientation);
        // The crop view is set to fill its parent and redrawn so it fits the new panel
        // arrangement.
        ViewGroup.LayoutParams params = cropImageView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        cropImageView.setLayoutParams(params);
        cropImageView.postInvalidate();
    }

    // Resets zoom and pan of the crop view and selects the whole image again.
    public static void resetCropView(ImageUploadFragment fragment) {
        CropImageView cropImageView = fragment.cropImageView;
        cropImageView.U = 1;
        cropImageView.W = 0;
        cropImageView.V = 0;
        cropImageView.A = cropImageView.z;
        cropImageView.B = false;
        cropImageView.C = false;
        cropImageView.a(cropImageView.getWidth(), cropImageView.getHeight(), false, false);
        CropOverlayView cropOverlayView = cropImageView.b;
        p_2.m(cropOverlayView);
        if (cropOverlayView.e0) {
            cropOverlayView.g();
            cropOverlayView.invalidate();
            cropOverlayView.b(false);
        }
        cropImageView.setCropRect(cropImageView.getWholeImageRect());
    }

    /** The image is shown (or there is none to load): the loading phase ends. */
    public final void onContentLoaded() {
        finishLoading();
    }

    /**
     * Decodes the picked image, at most 2048 pixels on its longer side, off the main thread
     * (CountdownFinishListener 24), then shows it in the crop view.
     */
    @Override
    public final void load() {
        Context context = AppContext.getContext();
        Bitmap bitmap = null;
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // The first pass decodes only the bounds to learn the size, and the stream is opened
            // again because the first one has been consumed.
            options.inJustDecodeBounds = true;
            try (java.io.InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits within 2048; e.g. 5000×3000 gives
            // 2500 at size 2 and 1250 at size 4, so it decodes at inSampleSize 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            try (java.io.InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                bitmap = android.graphics.BitmapFactory.decodeStream(in, null, options);
            }
        } catch (java.io.IOException | RuntimeException e) {
            logWarning("Could not read image %s: %s", imageUri, e);
        }
        final Bitmap image = bitmap;
        // View changes go through ResourcePool.post instead of being made on the executor thread
        // that runs this method.
        app.model.ResourcePool.post(() -> {
            if (image != null) {
                cropImageView.setImageBitmap(image);
            }
            progressBar.setVisibility(View.GONE);
            onContentLoaded();
        });
    }
}
