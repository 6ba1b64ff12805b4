package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectionListener;

/** A click on an adapter row (mode 2: a chat channel row selects its item, which tells the adapter's selection listener). */
public final class AdapterClickListener implements View.OnClickListener {
    public final int mode;
    public final SelectionListener adapter;
    public final RecyclerView.ViewHolder holder;

    public AdapterClickListener(int mode, SelectionListener adapter, RecyclerView.ViewHolder holder) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.setSelected(holder.getItemId(), true);
    }
}
