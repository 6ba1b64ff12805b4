package o;

import android.text.Editable;
import android.text.TextWatcher;

import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.location.CitySearchView;

/** TextWatcher for a target by kind: 2 searches the cities for a CitySearchView's typed text. */
public final class U0_2 implements TextWatcher {
    public final Object target;
    public final int kind;

    public U0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 2:
                CitySearchView view = (CitySearchView) target;
                String text = s.toString();
                BelsatroCityLocationData city = view.selectedCity;
                // The name a chosen city put in the field starts no search.
                if (city != null && text.equals(city.getCityName())) {
                    return;
                }
                // Typing over a chosen city unselects it.
                if (city != null) {
                    view.updateCity(null, false);
                }
                view.pendingText = text;
                view.cityAdapter.getFilter().filter(text, view.cityAdapter.cityFilterListener);
                break;
            default:
                throw new IllegalStateException("U0_2 kind " + kind);
        }
    }
}
