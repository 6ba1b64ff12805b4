/*
 * Shows the signed-in user's full name in a padded vertical layout: the constructor hooks a
 * profile loader whose callback sets the name text, and setParentStyle recolours that text from
 * the navigation block's style.
 */
package profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.util.ColorParser;

/** The signed-in user's name at the top of a navigation block with the "profile" modifier. */
public class ProfileView extends LinearLayout {
    public final TextView nameView;

    public ProfileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp in pixels, for example 32px on a screen of density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(nameView);
        CachedDataLoader loader = DataHelpers.createMyProfileHelper();
        // The consumer is set before the refresh starts; a null profile clears the name.
        loader.dataConsumer = (DataCallback<BelsatroMyProfile>) profile -> nameView.setText(profile != null ? profile.getFullName() : null);
        loader.refreshFromServer(false);
    }

    /** Text in the navigation block's text colour. */
    public void setParentStyle(BelsatroStyle style) {
        // No style, an empty text colour or a null parse result leaves the current colour as it
        // is.
        Integer color = style != null && !TextUtils.isEmpty(style.getTextColor()) ? ColorParser.parse(style.getTextColor()) : null;
        if (color != null) {
            nameView.setTextColor(color);
        }
    }
}
