/*
 * Base for the shop header holder: subclasses state which fragment data they need, whether they
 * show votes, and how they bind.
 */
package app.shop.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ShopItemHolder extends RecyclerView.ViewHolder {
    public abstract boolean needsContest();

    public abstract boolean needsParticipant();

    public abstract boolean showsVotes();

    public abstract void bind();

    public ShopItemHolder(View view) {
        super(view);
    }
}
