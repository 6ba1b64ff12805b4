package app.city;

/** A city suggestion row: the adapter it belongs to and its position (the row click's source). */
public final class CityItemHolder {
    public final CityAdapter adapter;
    public final int position;

    public CityItemHolder(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
