/*
 * Offers city suggestions for typed text. The full list is parsed once, in the constructor, from
 * the raw JSON resource. The Filter runs match off the UI thread, and publishResults swaps in the
 * found list and notifies the view. getCount, getItem and getView read whichever list was last
 * published or cleared. Each row gets a fresh click handler carrying this adapter and the row's
 * position.
 */
package app.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.campaign.ClickHandler;
import app.location.CityFilterListener;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * City suggestions of a CitySearchView: the cities of res/raw/cities.json whose name, or a word of
 * it, starts with the typed text. A row click goes to itemClickListener (ClickHandler 26) unless the
 * adapter is disabled.
 */
public final class CityAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    public final List<BelsatroCityLocationData> allCities;
    public List<BelsatroCityLocationData> cities = new ArrayList<>();
    public CityFilterListener cityFilterListener;
    public AdapterView.OnItemClickListener itemClickListener;
    public boolean disabled;
    private Filter filter;

    public CityAdapter(Context context) {
        this.context = context;
        this.allCities = readCities(context);
    }

    public static List<BelsatroCityLocationData> readCities(Context context) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.cities), StandardCharsets.UTF_8)) {
            // Arrays.asList gives a fixed-size list backed by the parsed array; it is only
            // iterated afterwards.
            return Arrays.asList(new Gson().fromJson(reader, BelsatroCityLocationData[].class));
        } catch (java.io.IOException e) {
            // A read failure surfaces as an unchecked exception from the constructor, so no
            // adapter exists without its city list.
            throw new IllegalStateException("City list unreadable", e);
        }
    }

    /** The cities that match the text, in the list's order. */
    public List<BelsatroCityLocationData> match(CharSequence text) {
        List<BelsatroCityLocationData> found = new ArrayList<>();
        // Null or blank input gives an empty list. Matching ignores case and surrounding spaces,
        // using the root locale so lowercasing doesn't depend on the device language.
        String query = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return found;
        }
        for (BelsatroCityLocationData city : allCities) {
            String name = city.getCityName().toLowerCase(Locale.ROOT);
            // A match is the query at the name's start, or right after a space or hyphen. Example,
            // query "fran": "Frankfurt" matches at the start, "San Francisco" after the space,
            // "Lefrance" does not.
            if (name.startsWith(query) || name.contains(" " + query) || name.contains("-" + query)) {
                found.add(city);
            }
        }
        return found;
    }

    public void clear() {
        // A new list is assigned rather than clearing cities in place, since cities may be the
        // very list a filter result published.
        cities = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public BelsatroCityLocationData getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. A new one uses the platform's one-line dropdown layout,
        // whose root is a TextView, as the cast requires.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        row.setText(getItem(position).getCityName());
        row.setOnClickListener(new ClickHandler(new CityItemHolder(this, position), 26));
        return row;
    }

    /** One filter for the adapter: a newer search replaces a pending one. */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = createFilter();
        }
        return filter;
    }

    private Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread and reads only allCities, which is never
                // changed after construction.
                List<BelsatroCityLocationData> found = match(constraint);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because results.values is always the ArrayList that
                // match returned.
                cities = (List<BelsatroCityLocationData>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Choosing a suggestion puts the city's name into the search field.
                return ((BelsatroCityLocationData) resultValue).getCityName();
            }
        };
    }
}
