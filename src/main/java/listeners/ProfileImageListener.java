package listeners;

import android.net.Uri;

import java.io.File;

import app.image.UploadImageRequest;
import app.image3.ImageListener;
import app.log.Logger2;
import app.request.UserProfileRequest;
import network.RequestQueue;

/**
 * ImageListener(target, kind); kind 2: a new user's provider picture was loaded: it is uploaded
 * and, once stored, the profile is fetched again (its image set from the upload).
 */
public final class ProfileImageListener implements ImageListener {
    public final Object target;
    public final int kind;

    public ProfileImageListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFileLoaded(File file) {
        UploadImageRequest upload = new UploadImageRequest(UploadImageRequest.DEFAULT_VALUE, Uri.fromFile(file), null);
        upload.confirmCallback = success -> {
            if (success && upload.uploadId != null) {
                RequestQueue.getInstance().add(new UserProfileRequest(upload.uploadId));
            }
        };
        upload.subscribe();
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onError(int errorCode) {
        Logger2.warn("AppAuth", "setProfileImage failed: %s", errorCode);
    }
}
