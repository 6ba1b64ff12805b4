package app.upload;

import android.widget.Toast;

import app.core.AppContext;
import app.model.ResourcePool;
import app.request.ConfirmCallback;

import com.belsatro.sdk.R;

/**
 * Outcome of the upload screen's image upload (kind 4). The screen has closed by then, so a failed
 * upload is told with a toast.
 */
public final class UploadCallback implements ConfirmCallback {

    public final ImageUploadFragment fragment;
    public final int kind;

    public UploadCallback(ImageUploadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onConfirm(boolean success) {
        fragment.log("upload[%d] done: %s", kind, success);
        if (!success) {
            ResourcePool.post(() -> Toast.makeText(AppContext.getContext(), R.string.upload_failed, Toast.LENGTH_LONG).show());
        }
    }
}
