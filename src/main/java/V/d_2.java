package V;

/** Told when a zoomable image's zoom changes. */
public interface d_2 {
    void n();
}
