/*
 * Holds the two views of a package row, the select button and the discount label, found once by id
 * when the row is created so every later bind reuses them.
 */
package app.shop3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

public final class PackageViewHolder extends RecyclerView.ViewHolder {
    public final TextView discountView;
    public final Button selectButton;

    public PackageViewHolder(@NonNull View itemView) {
        super(itemView);
        this.selectButton = itemView.findViewById(R.id.package_select_button);
        this.discountView = itemView.findViewById(R.id.package_discount_label);
    }
}
