package E0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ViewHolder under the minified name that the drag callback's lines use: a is the
 * item view, c() the holder's adapter position. app.touch.BaseViewHolder extends it.
 */
public abstract class p0_2 extends RecyclerView.ViewHolder {
    public final View a;

    public p0_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    public final int c() {
        return getAdapterPosition();
    }
}
