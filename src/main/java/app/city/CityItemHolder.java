package app.city;

/**
 * A city suggestion row of a CityAdapter: its click (ClickHandler 26) hands the row's position to
 * the adapter's item click listener unless the adapter is disabled.
 */
public final class CityItemHolder {
    public final CityAdapter adapter;
    public final int position;

    public CityItemHolder(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
