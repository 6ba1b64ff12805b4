package app.gallery;

import android.view.View;

import app.adapter.SelectionListener;

/** A click on a gallery photo (mode 0): the adapter toggles the selection of the photo at that position. */
public final class PhotoClickListener implements View.OnClickListener {
    public final SelectionListener adapter;
    public final int position;
    public final int mode;

    public PhotoClickListener(SelectionListener adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        adapter.selectionChanged(position);
    }
}
