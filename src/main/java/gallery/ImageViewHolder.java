package gallery;

import androidx.recyclerview.widget.RecyclerView;

import com.ortiz.touchview.TouchImageView;

/** A gallery page holding a zoomable image; the pager may take its touches only while the image is not zoomed (MultiplexCallback.n). */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    public final TouchImageView image;

    public ImageViewHolder(TouchImageView image) {
        super(image);
        this.image = image;
    }
}
