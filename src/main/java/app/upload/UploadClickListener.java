package app.upload;

import android.view.View;

/**
 * The upload screen's crop buttons, the same three in the portrait (0-2) and the landscape (3-5)
 * panel: rotate left, rotate right, reset the crop.
 */
public final class UploadClickListener implements View.OnClickListener {
    public final ImageUploadFragment fragment;
    public final int kind;

    public UploadClickListener(ImageUploadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind % 3) {
            case 0:
                fragment.cropImageView.rotateImage(-90);
                break;
            case 1:
                fragment.cropImageView.rotateImage(90);
                break;
            default:
                ImageUploadFragment.resetCropView(fragment);
                break;
        }
    }
}
