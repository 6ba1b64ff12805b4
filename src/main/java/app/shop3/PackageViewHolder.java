package app.shop3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches the select button and discount label of one shop package row.
 */
public final class PackageViewHolder extends RecyclerView.ViewHolder {
    public final TextView discountView;
    public final Button selectButton;

    public PackageViewHolder(@NonNull View itemView) {
        super(itemView);
        this.selectButton = itemView.findViewById(2131362149);
        this.discountView = itemView.findViewById(2131362148);
    }
}
