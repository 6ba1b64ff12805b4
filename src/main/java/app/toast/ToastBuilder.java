package app.toast;

import android.content.Context;
import android.widget.Toast;

import app.image3.ImageLoader;
import app.image3.ImageRequest;

/** Builds a long toast that shows a ToastView: its colours, text and an optional image. */
public final class ToastBuilder {
    public final Context context;
    public final ToastView view;

    public ToastBuilder(Context context) {
        this.context = context;
        this.view = new ToastView(context);
    }

    /** Loads the image into the toast; a null request leaves it empty. */
    public void setImage(ImageRequest request) {
        if (request != null) {
            ImageLoader.getInstance().load(request, view.imageView, true);
        }
    }

    public void show() {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
