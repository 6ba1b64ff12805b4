/*
 * Holds the image and title views of one SUP image row, together with the SUP id that both of its
 * buttons open. Each time a holder is constructed it also starts a profile load from the server,
 * and the result goes to a multiplex callback tagged 20 that carries this holder.
 */
package app.sup.editor;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.studio.R;

import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.sdk.MultiplexCallback;

public final class SupImageViewHolder extends RecyclerView.ViewHolder {
    public static final int NONE = 0;
    public final BelsatroModifiableImageView imageView;
    public final TextView titleView;
    public final String supId;

    public SupImageViewHolder(View view, String str) {
        super(view);
        this.supId = str;
        this.imageView = (BelsatroModifiableImageView) view.findViewById(R.id.sup_image_view);
        this.titleView = (TextView) view.findViewById(R.id.sup_image_title);
        // Both buttons use SupLinkClickListener, which builds the same link from supId in either
        // mode.
        view.findViewById(R.id.sup_image_open).setOnClickListener(new SupLinkClickListener(this, 0));
        view.findViewById(R.id.sup_image_link_button).setOnClickListener(new SupLinkClickListener(this, 1));
        CachedDataLoader createMyProfileHelper = DataHelpers.createMyProfileHelper();
        createMyProfileHelper.dataConsumer = new MultiplexCallback(this, 20);
        createMyProfileHelper.refreshFromServer(true);
    }
}
