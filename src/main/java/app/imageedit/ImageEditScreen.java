package app.imageedit;

import android.widget.ImageView;

import app.callbacks.ContentFragment;

/**
 * A screen that edits one image: ImagePickerListener's default kind keeps the picked key in
 * imageKey and loads the image into imageView.
 */
public abstract class ImageEditScreen extends ContentFragment {
    public static final int NO_ID = 0;
    public String imageKey;
    public ImageView imageView;
}
