package navigation;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

/**
 * Told when a navigation item opens a target: the page tag names the frame (null for the main
 * one), the data what to show there.
 */
public interface NavigationListener {
    void onNavigate(String pageTag, BelsatroNavigationData navigationData);
}
