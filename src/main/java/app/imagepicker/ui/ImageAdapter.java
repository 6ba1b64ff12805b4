package app.imagepicker.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import app.adapter.BaseImageAdapter;
import app.adapter.HeaderViewHolder;
import app.campaign.ClickHandler;
import app.core.AppContext;
import app.image3.ImageRequest;
import app.image3.StatusListener;
import app.imagesize.ImageSize;
import app.result.ResultCallback;
import images.ContestImageLoader;
import messaging.MessageBus;

/**
 * The image picker's grid: a row of camera and gallery buttons (and a "no image" button when an
 * empty pick is allowed) above the user's images. An image's stable id is the hash of its key, so
 * callers select by key.hashCode(). A click picks the image, or toggles it when several may be
 * picked (enabled); a long click asks selectionCallback to delete it.
 */
public final class ImageAdapter extends BaseImageAdapter implements Handler.Callback {
    public final boolean allowEmpty;
    /** The upload request id of the picker that shows this grid. */
    public final int requestId;
    public WeakReference<StatusListener> pickerListenerRef;
    public boolean allowDelete = true;
    /** Gets the key of an image the user asks to delete. */
    public ResultCallback selectionCallback;
    public final View buttonRow;
    public final View cameraButton;
    public final View galleryButton;
    public final View emptyButton;
    /** The rows ahead of the images (the button row); an upload's spinner goes after them. */
    public final ArrayList<View> pendingItems = new ArrayList<>();
    /** Selected stable ids whose images are not in the grid yet. */
    public final HashSet<Long> pendingSelection = new HashSet<>();

    public ImageAdapter(Activity activity, boolean allowEmpty, int requestId) {
        super(activity);
        this.allowEmpty = allowEmpty;
        this.requestId = requestId;
        overlayVisible = false;
        buttonRow = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.image_picker_buttons, null, false);
        cameraButton = buttonRow.findViewById(R.id.image_picker_camera);
        galleryButton = buttonRow.findViewById(R.id.image_picker_gallery);
        emptyButton = buttonRow.findViewById(R.id.image_picker_empty);
        emptyButton.setVisibility(allowEmpty ? View.VISIBLE : View.GONE);
        addHeaderView(buttonRow, 0);
        pendingItems.add(buttonRow);
    }

    /** Appends or inserts an image; a no-op for a null image or one already shown. */
    public void addImage(int position, Object data) {
        BelsatroImageData image = (BelsatroImageData) data;
        if (image == null || TextUtils.isEmpty(image.getImageKey())) {
            return;
        }
        String key = image.getImageKey();
        long stableId = key.hashCode();
        idToStableId.put(key, stableId);
        stableIdToId.put(stableId, key);
        if (insertItem(Math.min(position, items.size()), key, image, 0) && pendingSelection.remove(stableId)) {
            setSelected(stableId, true);
        }
    }

    @Override
    public boolean setSelected(long stableId, boolean selected) {
        if (getIdForStableId(stableId) == null) {
            if (selected) {
                pendingSelection.add(stableId);
            } else {
                pendingSelection.remove(stableId);
            }
            return true;
        }
        return super.setSelected(stableId, selected);
    }

    /** A deleted image (DeleteImageTransaction's message 54 with its key) leaves the grid. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 54 && removeItem(String.valueOf(msg.obj))) {
            notifyItemsChanged();
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView list) {
        super.onAttachedToRecyclerView(list);
        MessageBus.instance.register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView list) {
        super.onDetachedFromRecyclerView(list);
        MessageBus.instance.unregister(this);
    }

    public void setNextToken(String token) {
        nextPageKey = token;
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void bindHeader(HeaderViewHolder holder, int position, View item) {
        super.bindHeader(holder, position, item);
        if (item == buttonRow) {
            StatusListener listener = pickerListenerRef == null ? null : pickerListenerRef.get();
            emptyButton.setOnClickListener(new ClickHandler(new ImagePickerEntry(listener), 5));
        }
    }

    @Override
    public void bindImage(final BelsatroImageData image, ImageViewHolder holder) {
        holder.imageKey = image.getImageKey();
        boolean selected = selectedIds.contains(image.getImageKey());
        holder.overlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.titleView.setVisibility(TextUtils.isEmpty(image.getTitle()) ? View.GONE : View.VISIBLE);
        holder.titleView.setText(image.getTitle());
        ImageRequest request = ContestImageLoader.createRequest(image, ImageSize.SMALL);
        request.enterAnimation = holder.animation;
        request.loadInto(holder.imageView);
        holder.progressView.setVisibility(View.GONE);
        holder.clickView.setOnLongClickListener(v -> {
            if (!allowDelete || selectionCallback == null) {
                return false;
            }
            selectionCallback.onResult(image.getImageKey());
            return true;
        });
    }

    @Override
    public void onImageClick(ImageViewHolder holder, BelsatroImageData image) {
        String key = image.getImageKey();
        if (enabled) {
            setSelected(key.hashCode(), !selectedIds.contains(key));
            notifyItemsChanged();
            return;
        }
        StatusListener listener = pickerListenerRef == null ? null : pickerListenerRef.get();
        if (listener != null) {
            listener.onPathSelected(key);
        }
    }
}
