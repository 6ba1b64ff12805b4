package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import app.result.ResultCallback;
import app.touch.BaseViewHolder;

/**
 * Adapter of image cards: each BelsatroImageData item gets an ImageViewHolder that subclasses fill
 * in bindImage and answer in onImageClick.
 */
abstract public class BaseImageAdapter extends AdvancedAbstractAdapter {

    /** Shows the dimming overlay on every card. */
    public boolean overlayVisible = true;
    /** Told the key of an image that arrived for this adapter (an upload finished); the SUP editor adds it (addImage). */
    public ResultCallback itemCallback;
    /** The cards are a draft being edited (SUP editor): a tap doesn't open the image. */
    public boolean editMode;
    /** Cards a row (the list's spacing is laid out for it). */
    public int spanCount = 1;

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
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    /** A new image card; subclasses may resize it. */
    public BaseViewHolder onCreateHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card_item, parent, false);
        return new ImageViewHolder(view);
    }

    /** The image at this position, or null. */
    public final Object getItem(int position) {
        return getItemData(position);
    }

    /** Puts an image at the position, under its image key; false for a null image or one already shown. */
    public final boolean insertItem(int position, Object data) {
        BelsatroImageData image = (BelsatroImageData) data;
        if (image == null || TextUtils.isEmpty(image.getImageKey())) {
            return false;
        }
        return insertItem(Math.min(position, items.size()), image.getImageKey(), image, 0);
    }

    /** Appends the stored image with this key, unless it is shown already or not stored. */
    public final void addImage(String imageKey) {
        if (TextUtils.isEmpty(imageKey) || itemIds.contains(imageKey)) {
            return;
        }
        BelsatroImageData image = BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroImageData>) realm -> {
            BelsatroImageData stored = BelsatroImageData.getImage(realm, imageKey);
            return stored == null ? null : realm.copyFromRealm(stored);
        }).getData();
        insertItem(items.size(), image);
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
                if (editMode) {
                    return;
                }
                onImageClick(imageHolder, (BelsatroImageData) data);
            }
        });
    }

    /** One image card: picture, title, overlay and spinner. */
    public static class ImageViewHolder extends BaseViewHolder {
        public final View clickView;
        public final View overlay;
        public final View progressView;
        public final Animation animation;

        public ImageViewHolder(View itemView) {
            super(itemView);
            clickView = itemView.findViewById(R.id.image_card_click);
            // imageKey, imageView and titleView are the BaseViewHolder fields
            imageView = itemView.findViewById(R.id.image_card_image);
            titleView = itemView.findViewById(R.id.image_card_title);
            overlay = itemView.findViewById(R.id.image_card_overlay);
            progressView = itemView.findViewById(R.id.image_card_progress);
            animation = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
        }
    }
}
