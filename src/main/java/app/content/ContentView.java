package app.content;

import app.datastore.BaseView;

/**
 * A content view that a vote result restarts (ShopTask kind 3), so that it shows the stored
 * votes again.
 */
public interface ContentView extends BaseView {
    int FLAGS = 0;
}
