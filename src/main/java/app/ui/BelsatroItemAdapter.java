/*
 * Drives one list whose kind is fixed by type when the adapter is built: 0 shows selectable
 * labelled images, 1 contest participants, 2 photo-gallery thumbnails, 3 conversation messages,
 * and any other value conversation channels. createItemViewHolder and bindItem switch on the same
 * value, so each branch casts the holder and item to the classes the matching create branch
 * produced. Selection is kept in the inherited selectedIds set and drawn while binding;
 * selectImage replaces it with a single image. For type 1 both item views and the loading view are
 * sized to the same square.
 */
package app.ui;

import app.touch.BaseViewHolder;

import app.adapter.AdapterItem;
import app.adapter.AdvancedAbstractAdapter;
import app.adapter.HeaderViewHolder;

import app.ui.ViewInflater;

import app.core.AppContext;

import app.callbacks.AdapterClickListener;
import app.callbacks.ImageClickListener;

import app.bridge.CardViewHolder;
import app.bridge.TextViewHolder;

import app.contest.ui.ContestItemViewHolder;

import app.gallery.PhotoClickListener;
import app.gallery.PhotoViewHolder;

import images.ContestImageLoader;
import app.image3.ImageRequest;
import app.imagesize.ImageSize;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;

import java.util.HashSet;
import com.belsatro.studio.R;

public final class BelsatroItemAdapter extends AdvancedAbstractAdapter {

    /**
     * Fixed per adapter; every holder and item cast below depends on it.
     */
    public final int type;

    /**
     * Built from a screen activity it always shows participants and starts with the loading
     * indicator on.
     */
    public BelsatroItemAdapter(BelsatroScreenActivity context) {
        super(context);
        type = 1;
        showLoading(true);
    }

    /**
     * Used without an activity; any type value is accepted, with unknown values falling to the
     * channel layout.
     */
    public BelsatroItemAdapter(int Typeee){
        super();
        type = Typeee;
    }


    @Override
    public final BaseViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        BaseViewHolder holder = null;
        View layout =  null;

        switch (type){
            case 0:
                // Type 0 items report taps back through this adapter, passed as the selection
                // listener.
                layout = ViewInflater.inflate(parent, R.layout.layout_selectable_view_holder, parent,false);
                holder = new SelectableImageViewHolder(layout,this);
                break;
            case 1:
                layout = ViewInflater.inflate(parent, R.layout.belsatro_list_item_layout, parent,false);
                holder = new ContestItemViewHolder(layout,this, null);
                // Participant cells are forced to a square of the progress-bar dimension, the same
                // size the loading view gets for this type.
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.width = layout.getResources().getDimensionPixelSize(R.dimen.game_progressbar_size);
                params.height = layout.getResources().getDimensionPixelSize(R.dimen.game_progressbar_size);
                layout.setLayoutParams(params);
                break;
            case 2:

                Context context = parent.getContext();
                // Photos are inflated directly and sized to a square of the gallery item
                // dimension.
                layout = LayoutInflater.from(context).inflate(R.layout.belsatro_list_item_photo_layout, parent, false);
                int size = context.getResources().getDimensionPixelSize(R.dimen.photo_gallery_item_size);
                BelsatroUtil.view(layout).setViewSize(size, size);
                holder = new PhotoViewHolder(layout);
                break;
            case 3:

                layout = ViewInflater.inflate(parent, R.layout.belsatro_convo_message_item_layout, parent,false);

                CardViewHolder messageViewHolder = new CardViewHolder(layout);

                // The message holder keeps the outer card view, which binding later recolours and
                // aligns, and the text view.
                messageViewHolder.cardView = layout.findViewById(R.id.cardview_layout);

                CardView card = layout.findViewById(R.id.convo_message_card);

                messageViewHolder.textView = layout.findViewById(R.id.convo_message_text);

                holder = messageViewHolder;
                break;
            default:

                layout = ViewInflater.inflate(parent, R.layout.belsatro_convo_channel_item_layout, parent,false);
                TextViewHolder textViewHolder = new TextViewHolder(layout);

                // Channel rows only keep the title text view.
                textViewHolder.textView = layout.findViewById(R.id.convo_channel_text);

                TextView dateText = layout.findViewById(R.id.convo_channel_date);

                holder = textViewHolder;
                break;

        }
        return holder;
    }
    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {

        // Both selectable branches test membership in this set: type 0 by the adapter item id,
        // type 2 by the image key.
        HashSet<String> selected = selectedIds;

        switch (type){
            case 0:

                SelectableImageViewHolder image_holder = (SelectableImageViewHolder) holder;

                BelsatroInputValueData image = (BelsatroInputValueData) item;
                AdapterItem adapterItem = getItemAt(position);
                if (adapterItem != null) {
                    // Selection is applied before the null check, so a row with no data still
                    // shows the right selected state.
                    boolean isSelected = selected.contains(adapterItem.id);
                    image_holder.setSelected(isSelected);
                }
                if (image == null) {
                    return;
                }
                ImageRequest request = ContestImageLoader.load(image);
                request.loadInto(image_holder.image);

                // The input value's text becomes the label under the image.
                String label = image.getValue();
                image_holder.label.setText(label);


                break;
            case 1:
                ContestItemViewHolder participator_holder = (ContestItemViewHolder) holder;
                BelsatroParticipantData participantData = (BelsatroParticipantData) item;
                if(participantData != null){

                    participator_holder.key = (participantData.getKey());

                    participator_holder.imageKey = (participantData.getImageKey());

                    participator_holder.container.setVisibility(View.VISIBLE);

                    ImageClickListener image_listener = new ImageClickListener();

                    image_listener.setParticipant(participantData);

                    participator_holder.button.setOnClickListener(image_listener);

                    // An empty or null title hides the title view; otherwise it is shown with that
                    // text.
                    boolean does_text = TextUtils.isEmpty(participantData.getTitle());

                    int visibility = does_text ? View.GONE : View.VISIBLE;

                    participator_holder.titleView.setVisibility(visibility);

                    participator_holder.titleView.setText(participantData.getTitle());


                    // The placeholder view is given as the enter animation target before loading
                    // starts.
                    request = ContestImageLoader.load(participantData);
                    request.enterAnimation = participator_holder.placeholderView;
                    request.loadInto(participator_holder.imageView);

                }
                break;
            case 2:

                PhotoViewHolder hold  = (PhotoViewHolder) holder;
                BelsatroImageData imageData = (BelsatroImageData) item;
                if (imageData != null) {
                    String key = imageData.getImageKey();
                    // Thumbnails load at the small image size.
                    request = ContestImageLoader.createRequest(imageData, ImageSize.SMALL);
                    request.enterAnimation = hold.placeholder;
                    request.loadInto(hold.imageView);
                    View root = holder.itemView;
                    Context context = root.getContext();
                    int selectedColor = ContextCompat.getColor(context, R.color.gallery_selected_image_border_color);
                    // A selected photo gets the border colour as its background; otherwise the two
                    // colour arguments are swapped.
                    if (selected.contains(key)) {
                        BelsatroUtil.view(root).changeViewBackgroundColor(true, selectedColor, 0);
                    } else {
                        BelsatroUtil.view(root).changeViewBackgroundColor(true, 0, selectedColor);
                    }
                    // The click listener is bound to this row's position and adapter.
                    PhotoClickListener listener = new PhotoClickListener(this,position,0);
                    hold.container.setOnClickListener(listener);

                }
                break;
            case 3:
                CardViewHolder message_holder = (CardViewHolder) holder;

                ConvoMessageData message = (ConvoMessageData) item;

                if(message != null){
                    ViewUtilEngine engine = BelsatroUtil.view(message_holder.cardView);

                    // Messages whose actor type is user sit on the right, pushed in by a 100-unit
                    // left margin on a green card; all others sit on the left on a white card.
                    boolean is_user = message.getActorType().equals("user");

                    if(is_user){
                        engine.setMarginLeft(100);
                        engine.setMarginRight(0);
                        message_holder.cardView.setCardBackgroundColor(0xFF00FF00);
                        engine.setGravity(Gravity.RIGHT);
                    }
                    else{
                        engine.setMarginRight(100);
                        engine.setMarginLeft(0);
                        engine.setGravity(Gravity.LEFT);
                        message_holder.cardView.setCardBackgroundColor(0xFFFFFFFF);

                    }

                    String messageText = message.getMessage();

                    // region Truncate empty spaces
                    int start = 0;
                    // Whitespace is cut by whole code points using Character.isWhitespace, so
                    // surrogate pairs are never split. Example: "  hi \n" gives start 2 and last
                    // 4, leaving "hi"; a text of only spaces ends with start equal to its length
                    // and becomes empty.
                    int maxlength = messageText.length();
                    for (int i; start < maxlength; start += Character.charCount(i)) {
                        i = messageText.codePointAt(start);
                        if (!Character.isWhitespace(i)) {
                            break;
                        }
                    }

                    int last = maxlength;
                    while (last > start) {
                        int i = Character.codePointBefore(messageText, last);
                        if (Character.isWhitespace(i)) {
                            last -= Character.charCount(i);
                        } else {
                            break;
                        }
                    }
                    messageText = messageText.substring(start, last);

                    // The trimmed text is rendered as HTML.
                    BelsatroUtil.text(message_holder.textView).html(messageText);

                }

                break;
            default:
                TextViewHolder text_holder = (TextViewHolder) holder;


                ConvoChannelData channel = (ConvoChannelData) item;

                if (channel != null) {

                    String title = channel.getTitle();
                    // Channel titles are rendered as HTML, and tapping a row goes through a
                    // listener given this adapter and holder.
                    BelsatroUtil.text(text_holder.textView).html(title);

                    AdapterClickListener listener = new AdapterClickListener(2,this,text_holder);
                    text_holder.itemView.setOnClickListener(listener);


                }

                break;
        }

    }

    /**
     * Clearing first means the key is never in the set, so is_selected is always true and the
     * image becomes the only selection; a null image changes nothing.
     */
    public final void selectImage(BelsatroImageData image) {
        if (image == null) {
            return;
        }
        HashSet<String> selected = selectedIds;
        selected.clear();
        String key = image.getImageKey();
        boolean is_selected = !selected.contains(key);
        long stableId = getStableId(key);
        setSelected(stableId,is_selected);

        // Every row is rebound so the previously selected row loses its highlight.
        notifyDataSetChanged();
    }



    @Override
    public final HeaderViewHolder createLoadingViewHolder(RecyclerView parent) {

        HeaderViewHolder holder;

        switch (type){

            case 1:

                holder = super.createLoadingViewHolder(parent);
                Resources resources = AppContext.getContext().getResources();

                int width = resources.getDimensionPixelSize(R.dimen.game_progressbar_size);
                int height = resources.getDimensionPixelSize(R.dimen.game_progressbar_size);
                // For participant lists the loading view gets a square of the progress-bar
                // dimension, matching the item size; other types keep the inherited loading view.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,height);

                holder.headerContainer.setLayoutParams(layoutParams);

                break;
            default:
                holder = super.createLoadingViewHolder(parent);

                break;

        }


        return holder;
    }
}
