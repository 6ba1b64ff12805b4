package app.datastore;

/** A view that loads its content when started, and again when restarted. */
public interface BaseView {
    void start();
}
