package firebase.sync;

/** Told when live data asks its screen to refresh. */
public interface RefreshListener {
    void onRefresh();
}
