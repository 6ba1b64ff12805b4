package app.toolbar;

import android.view.View;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

/**
 * One button of the toolbar or of a navigation bar: a key, what it opens (or its own click
 * listener), and how it looks. Unset values take the bar's defaults.
 */
public class ButtonConfig {
    public final String key;
    public BelsatroNavigationData navigationData;
    public String title;
    public Integer iconRes;
    public Integer iconColor;
    public Integer textColor;
    public boolean hideTitleInToolbar;
    public View.OnClickListener clickListener;
    public boolean enabled = true;

    public ButtonConfig(String key) {
        this.key = key;
    }
}
