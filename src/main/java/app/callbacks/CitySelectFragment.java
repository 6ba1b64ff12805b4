/*
 * A content screen where the user picks a city with a CitySearchView; the pick is saved through a
 * Realm transaction. One TransactionSuccessHandler serves both as the search view's select
 * listener and as the transaction's success callback, which queues a profile request and goes
 * back. The skip button uses the shared clickListener, which calls refresh. refresh starts the
 * transaction for the selected city, or shows the error text when no city is selected.
 */
package app.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.AppContext;
import app.sdk.MultiplexCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;

import io.realm.Realm;

public class CitySelectFragment extends ContentFragment {

    public static final int defaultFlag = 0;

    public CitySearchView citySearchView;
    public TextView errorText;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_content_city_select;
    }

    @Override
    public final void initViews(Bundle data, View rootView) {
        citySearchView = rootView.findViewById(R.id.city_search_view);
        citySearchView.setSelectCityListener(new TransactionSuccessHandler(this));
        rootView.findViewById(R.id.skip).setOnClickListener(clickListener);
        errorText = rootView.findViewById(R.id.error_text);
    }

    @Override
    public final void initEmptyViews(Bundle data, View rootView) {
    }

    @Override
    public final void showContent(final BelsatroScreenActivity activity, Bundle data) {
        // Posts ActivityTask action 0 (show keyboard) with a 200 ms delay rather than running it
        // immediately.
        citySearchView.postDelayed(new ActivityTask(activity, 0), 200);
    }

    @Override
    public final void refresh() {
        BelsatroCityLocationData city = citySearchView.getSelectedCity();

        if (city != null) {
            // MultiplexCallback with mode 8 is the transaction body for the selected city. It runs
            // asynchronously, and only its success reaches the handler.
            BelsatroRealmHelper.transaction((Realm.Transaction) new MultiplexCallback(city, 8))
                    .onSuccess(new TransactionSuccessHandler(this))
                    .runTransactionAsync();
        } else {
            String text = AppContext.getString(R.string.error_title);
            // Visibility follows the resolved string: GONE when it is empty, VISIBLE otherwise.
            BelsatroUtil.text(errorText).html(text).setVisibility(
                    TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
