/*
 * Holds a tappable image with a text label for a selectable grid, reporting taps to a selection
 * listener by adapter position and drawing its selected state as colours.
 */
package app.ui;

import app.touch.BaseViewHolder;

import app.adapter.SelectionListener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.studio.R;

public final class SelectableImageViewHolder extends BaseViewHolder {

    public final SelectionListener listener;
    public final BelsatroModifiableImageView image;
    public final TextView label;

    public boolean selected = false;

    public SelectableImageViewHolder(View itemView, SelectionListener listener) {
        super(itemView);
        this.listener = listener;

        image = itemView.findViewById(R.id.image);
        label = itemView.findViewById(R.id.label);

        View container = itemView.findViewById(R.id.image_container);
        // A tap on the image container, not the whole row, reports the current adapter position;
        // with no listener the tap is ignored.
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.selectionChanged(getAdapterPosition());
            }
        });
        image.setImageModifiers(2);
    }

    public final void setSelected(boolean do_selected) {
        // The flag is stored before the colours are chosen from it.
        selected = do_selected;

        View root = itemView;
        Context context = root.getContext();
        // Selected rows get the selected background with white label text; unselected rows get a
        // white background with the normal label colour.
        int background = selected ? ContextCompat.getColor(context, R.color.selectableViewHolderLabelBackgroundSelected) : Color.WHITE;
        int labelText = !selected ? ContextCompat.getColor(context, R.color.selectableViewHolderLabelTextColor) : Color.WHITE;

        BelsatroUtil.view(root).changeViewBackgroundColor(true, background, null);
        label.setTextColor(labelText);
    }

}
