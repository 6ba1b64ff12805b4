package app.field;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Holder of one article field. This base binds a text field: its view is a TextView that shows the
 * field's text as HTML. Image and slides fields have their own holders.
 */
public class FieldViewHolder extends RecyclerView.ViewHolder {

    /** True when the field is shown inside another view (a thumbnail card), not as a full article row. */
    public boolean isEmbedded;

    public FieldViewHolder(@NonNull View view) {
        super(view);
    }

    @NonNull
    public View getView() {
        return itemView;
    }

    public void bindData(@Nullable ArticleFieldData fieldData) {
        if (itemView instanceof TextView) {
            BelsatroUtil.text((TextView) itemView).html(fieldData != null ? fieldData.getText() : null);
        }
    }

    public void applyStyle(@NonNull BelsatroStyle style) {
        BelsatroUtil.view(getView()).applyMargin(style.getMargin()).applyPadding(style.getPadding()).applyBackgroundColor(style);
    }
}
