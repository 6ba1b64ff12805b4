package app.gallery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.touch.BaseViewHolder;
import com.belsatro.studio.R;

/** A gallery photo cell: its image, the clickable container and the animation played when the image arrives. */
public final class PhotoViewHolder extends BaseViewHolder {
    public final View container;
    public final ImageView imageView;
    public final Animation placeholder;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.photo_container);
        imageView = itemView.findViewById(R.id.photo_image);
        placeholder = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
    }
}
