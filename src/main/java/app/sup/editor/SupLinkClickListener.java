package app.sup.editor;

import app.callbacks.ImageClickListener;

import android.view.View;

public final class SupLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final SupImageViewHolder holder;

    public SupLinkClickListener(SupImageViewHolder supImageViewHolder, int i) {
        this.mode = i;
        this.holder = supImageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        SupImageViewHolder supImageViewHolder = this.holder;
        int i = this.mode;
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder("belsatro://sup/");
                // A null supId is appended as the text "null".
                sb.append(supImageViewHolder.supId);
                ImageClickListener listener = ImageClickListener.fromUri(sb.toString());
                listener.launch();
                return;
            default:
                StringBuilder sb2 = new StringBuilder("belsatro://sup/");
                sb2.append(supImageViewHolder.supId);
                ImageClickListener listener2 = ImageClickListener.fromUri(sb2.toString());
                listener2.launch();
                return;
        }
    }
}
