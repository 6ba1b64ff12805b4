package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder base that the app's adapters and the drag-and-swipe helper share. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
