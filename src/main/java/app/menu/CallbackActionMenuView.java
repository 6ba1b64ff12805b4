/*
 * An action menu view that passes its item click listener and menu builder callback to the
 * framework as usual, and also keeps them in public fields so that other code can read what was
 * set.
 */
package app.menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuView;

/** An ActionMenuView that keeps its item click listener and menu callback for the menu to call. */
public class CallbackActionMenuView extends ActionMenuView {
    public OnMenuItemClickListener itemClickListener;
    public MenuBuilder.Callback menuCallback;

    public CallbackActionMenuView(Context context) {
        super(context);
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener);
        // The listener is stored after super, so the field always holds the latest one set.
        itemClickListener = listener;
    }

    @Override
    public void setMenuCallbacks(MenuPresenter.Callback presenterCallback, MenuBuilder.Callback menuCallback) {
        super.setMenuCallbacks(presenterCallback, menuCallback);
        this.menuCallback = menuCallback;
    }
}
