package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * Adapter of image cards: each BelsatroImageData item gets an ImageViewHolder that subclasses fill
 * in bindImage and answer in onImageClick.
 */
abstract public class BaseImageAdapter extends AdvancedAbstractAdapter {

    /** Shows the dimming overlay on every card. */
    public boolean overlayVisible = true;

    public BaseImageAdapter() {
        super();
    }

    public BaseImageAdapter(Activity activity) {
        super(activity);
    }

    /** Keeps item ids stable (the super constructors already do; the no-argument path calls it again). */
    public final void m() {
        if (!hasStableIds()) {
            setHasStableIds(true);
        }
    }

    abstract public void bindImage(BelsatroImageData image, ImageViewHolder holder);

    abstract public void onImageClick(ImageViewHolder holder, BelsatroImageData image);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final Object data) {
        if (!(holder instanceof ImageViewHolder) || !(data instanceof BelsatroImageData)) {
            return;
        }
        final ImageViewHolder imageHolder = (ImageViewHolder) holder;
        bindImage((BelsatroImageData) data, imageHolder);
        imageHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(imageHolder, (BelsatroImageData) data);
            }
        });
    }

    /** One image card: picture, title, overlay and spinner. */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public String imageKey;
        public final View clickView;
        public final ImageView imageView;
        public final TextView titleView;
        public final View overlay;
        public final View progressView;
        public final Animation animation;

        public ImageViewHolder(View itemView) {
            super(itemView);
            clickView = itemView.findViewById(R.id.image_card_click);
            imageView = itemView.findViewById(R.id.image_card_image);
            titleView = itemView.findViewById(R.id.image_card_title);
            overlay = itemView.findViewById(R.id.image_card_overlay);
            progressView = itemView.findViewById(R.id.image_card_progress);
            animation = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
        }
    }
}
