package app.convention;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;

import app.callbacks.ContentFragment;
import app.db.RealmLookup;

/** The "convention" content: the schedule of the stored convention intent_convention_key. */
public class ConventionFragment extends ContentFragment {
    public BelsatroConventionView conventionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_convention_content;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        conventionView = initialView.findViewById(R.id.convention_view);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        final String key = data.getString("intent_convention_key");
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroConventionData>) realm -> {
            BelsatroConventionData convention = RealmLookup.findFirst(realm, BelsatroConventionData.class, "key", key);
            return convention != null ? realm.copyFromRealm(convention) : null;
        }).onResult(convention -> {
            if (isAdded()) {
                conventionView.setConvention(convention);
            }
            startContentPhase2();
        }).runTransactionAsync();
    }
}
