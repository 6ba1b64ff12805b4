package app.location;

/**
 * Set on a CitySearchView by its screen: the view hands a chosen city's error text back to that
 * screen (see CitySearchView.updateCity).
 */
public interface CitySelectListener {
}
