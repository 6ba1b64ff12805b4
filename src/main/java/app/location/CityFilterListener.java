package app.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;

import com.belsatro.sdk.util.location.CitySearchView;
import com.belsatro.sdk.util.view.InstantAutoComplete;

/**
 * Shows a CitySearchView's suggestions once its adapter has filtered them, and selects the city of a
 * tapped suggestion row.
 */
public final class CityFilterListener implements Filter.FilterListener, AdapterView.OnItemClickListener {
    public final CitySearchView searchView;

    public CityFilterListener(CitySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onFilterComplete(int count) {
        InstantAutoComplete input = searchView.cityInput;
        // Results for text that has changed since are dropped: the newer search shows its own.
        if (!input.getText().toString().equals(searchView.pendingText) || input.getWindowToken() == null) {
            return;
        }
        if (count > 0) {
            input.showDropDown();
        } else {
            input.dismissDropDown();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchView.updateCity(searchView.cityAdapter.getItem(position), true);
        searchView.cityInput.dismissDropDown();
    }
}
