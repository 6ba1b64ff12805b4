/*
 * Uploads one image as a multipart POST and reports its progress to listeners registered under
 * listenerKey. configureRequest makes a fresh uploadId and turns the Uri into a readable file,
 * copying the content into the cache when the path cannot be read. It then scales the file down,
 * re-saves it as JPEG and sends it with a JSON data part holding the title. Listeners hear of the
 * start in notifyStarted, of failure in onStatusError, and of success through the registry's
 * notifyUploaded in onComplete, which also posts a message with the upload id. Once a file was
 * attached, both ending paths schedule a TaskRunnable for this request.
 */
package app.image;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;
import app.http.ApiResult;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.core.AppContext;
import app.core.UserSession;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import fragment.TaggedCallback;

import app.image3.ImageFileUtil;
import app.image3.StatusListener;

import app.log.Logger2;

import app.model.ResourcePool;

import app.api.MediaTypes;

import firebase.sync.TaskRunnable;

import app.registry.ListenerRegistry;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public final class UploadImageRequest extends ApiRequest {

    public static final int DEFAULT_VALUE = 0;
    /**
     * This is null until configureRequest runs. Each call there creates a new random UUID, so the
     * id changes if the request is configured again.
     */
    public String uploadId;
    public final Uri imageUri;
    /**
     * Set only once a file is attached to the body. The completion and error paths check it before
     * scheduling follow-up work.
     */
    public File uploadedFile;
    public final String title;
    /**
     * Key for looking up status listeners in the image listener registry; it is also sent as arg1
     * of the completion message.
     */
    public final int listenerKey;
    public final MediaType mediaType;
    /** The uploaded image's key, set when the answer is stored. */
    public String imageKey;

    public UploadImageRequest(int cacheKey, Uri imageUri, String title) {
        super(new JsonReaderParser(), new RawResponseParser(1));
        mediaType = MediaTypes.parse("image/jpeg");
        this.uploadId = null;
        // The cacheKey argument becomes listenerKey.
        this.listenerKey = cacheKey;
        this.imageUri = imageUri;
        this.title = title;
        useAuthToken = true;
    }

    @Override
    public void notifyStarted() {
        ListenerRegistry registry = AppContext.instance.imageListeners;
        // The registry map is shared, so it is locked while the set of listeners for this key is
        // read and walked. Listeners are held as weak keys, which is why null entries are skipped.
        synchronized ((Map) registry.listeners) {
            WeakHashMap map = (WeakHashMap) ((Map) registry.listeners).get(listenerKey);
            if (map != null) {
                for (StatusListener listener : (Set<StatusListener>) map.keySet()) {
                    if (listener != null) {
                        // onFinished: the listeners show loading on it (see ListenerRegistry.notifyUploaded); on the main thread, as they touch views.
                        ResourcePool.post(listener::onFinished);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Object data) {
        final ApiResult apiResult = (ApiResult) data;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        final JsonReader response = (JsonReader) data;
        if (response != null) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new TaggedCallback(29, this, response))
                .runTransactionSync();
        }
    }

    @Override
    public void onStatusError(int statusCode) {
        // Same locked walk as in notifyStarted, but each listener gets onFailed posted.
        ListenerRegistry registry = AppContext.instance.imageListeners;
        synchronized ((Map) registry.listeners) {
            WeakHashMap map = (WeakHashMap) ((Map) registry.listeners).get(listenerKey);
            if (map != null) {
                for (StatusListener listener : (Set<StatusListener>) map.keySet()) {
                    if (listener != null) {
                        ResourcePool.post(listener::onFailed);
                    }
                }
            }
        }
        // uploadedFile is set only after the body is built, so an error raised before that
        // schedules no follow-up task. The copy failure in configureRequest, which calls this with
        // -1, is such a case.
        if (uploadedFile != null) {
            final ResourcePool service = ResourcePool.instance;
            // Without a ResourcePool instance the follow-up task cannot be scheduled, and an
            // IllegalStateException is thrown instead.
            if (service != null) {
                service.executor.execute(new TaskRunnable(this, 6));
            } else
                throw new IllegalStateException("BelsatroWorkService not initialized!");
        }
    }

    @Override
    public void onComplete(int statusCode) {
        // Listeners receive the id that was generated in configureRequest.
        AppContext.instance.imageListeners.notifyUploaded(listenerKey, uploadId);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = uploadId;
        msg.arg1 = listenerKey;
        // The message carries the upload id as obj and the listener key as arg1.
        priority.send(msg);
        if (uploadedFile != null) {
            final ResourcePool service = ResourcePool.instance;
            if (service != null) {
                service.executor.execute(new TaskRunnable(this, 6));
            } else
                throw new IllegalStateException("BelsatroWorkService not initialized!");
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        Map<String, String> defaultFields = new HashMap<>();
        defaultFields.put("u", UserSession.getUserKey());

        final MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);

        // A new id is made on every configuration. It also names the uploaded file part as
        // uploadId.jpg.
        uploadId = UUID.randomUUID().toString();

        File imageFile;
        // A null Uri, or a Uri without a path, leaves imageFile null, and then no file part is
        // added.
        if (imageUri != null && imageUri.getPath() != null) {
            ImageFileUtil imageUtil = ImageFileUtil.getInstance();
            imageFile = new File(imageUri.getPath());
            // When the path cannot be read directly, the content is streamed through the content
            // resolver, 1024 bytes at a time, into a uniquely named temp_*.jpg file in the image
            // cache directory.
            if (!imageFile.canRead()) {
                // Copy the content into a readable temporary file
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = AppContext.getContext().getContentResolver().openInputStream(imageUri);
                    imageFile = new File(imageUtil.cacheDir, "temp_" + UUID.randomUUID().toString() + ".jpg");
                    outputStream = new FileOutputStream(imageFile);
                    byte[] buffer = new byte[1024];
                    if (inputStream != null) {
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    Logger2.print("UploadImage", "[%s]File handled", 0, false, inputStream);
                    outputStream.flush();
                } catch (IOException e) {
                    // Both streams are closed before the failure is reported. The IOException is
                    // then rethrown wrapped, which stops configuration.
                    Logger2.error("UploadImage", "Problem getting image");
                    BelsatroUtil.file().close(inputStream, outputStream);
                    // The listeners show loading since notifyStarted: they are told of the failure.
                    onStatusError(-1);
                    throw new RuntimeException(e);
                }
                // On the normal path the streams are closed here, after the copy has been flushed.
                BelsatroUtil.file().close(inputStream, outputStream);
            }
            long originalLength = imageFile.length();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // The file is decoded scaled with the bound 1440 and written back over imageFile as
            // JPEG at quality 75. When the path was readable, this is the file at the Uri's own
            // path. If decoding yields no bitmap, the file is sent unchanged.
            Bitmap bitmap = imageUtil.decodeScaledBitmap(imageFile, 1440, ImageFileUtil.DEFAULT_OPTIONS);
            if (bitmap != null) {
                imageUtil.saveBitmap(bitmap, imageFile, format, 75);
            } else {
                imageUtil.logError("Could not scale image[%s] down as bitmap could not be read!", imageFile.getAbsoluteFile());
            }
            imageUtil.log("[%s] scaled", imageFile.getAbsolutePath());
            long scaledLength = imageFile.length();
            Logger2.print("UploadImage", "image[%s] scaled file from[%s kb] to[%s kb]", 0, false, imageFile.getAbsolutePath(),
                Long.toString(originalLength / 1024L), Long.toString(scaledLength / 1024L));
            if (!imageFile.getName().endsWith(".jpg")) {
                String renamedPath = imageFile.getAbsolutePath() + ".jpg";
                Logger2.print("UploadImage", "Rename to: %s", 0, false, renamedPath);
                // If the rename fails, the old name is kept. The part's file name is uploadId.jpg
                // either way.
                if (imageFile.renameTo(new File(renamedPath))) {
                    imageFile = new File(renamedPath);
                }
            }
        } else {
            imageFile = null;
        }

        JSONObject jsonData = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null title gives an
            // empty object, {}.
            jsonData.put("title", title);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        if (imageFile != null) {
            log("Adding multi part image file[%s]", imageFile.getAbsolutePath());
            // The part is typed image/jpeg with the mediaType set in the constructor, whatever the
            // source file was.
            final MultipartBody.Part imagePart = MultipartBody.Part.createFormData("file", uploadId + ".jpg",
                RequestBody.create(imageFile, mediaType));
            formBuilder.addPart(imagePart);
            formBuilder.addFormDataPart("data", jsonData.toString());
            // Recording the file is what lets onComplete and onStatusError schedule the follow-up
            // task.
            uploadedFile = imageFile;
        } else {
            logError("Unable to upload image file[null]");
        }

        // Remove any preset Accept-Encoding header
        connection.removeHeader("Accept-Encoding");
        connection.setMethod("POST", formBuilder.build());
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_new_image), defaultFields));
    }
}
