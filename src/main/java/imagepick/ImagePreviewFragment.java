package imagepick;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * An image's preview: the image view, hidden until the image is known, and the placeholder shown
 * until then.
 */
public class ImagePreviewFragment extends Fragment {
    public static final int ID = 0;
    public ImageView imageView;
    public View placeholderView;
}
