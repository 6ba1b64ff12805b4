/*
 * Shows one page of sub consent items in a vertical list, loaded by the key passed in the
 * fragment's arguments. initViews attaches the adapter, and showContent reads the items
 * asynchronously and hands the result to a MultiplexCallback of kind 7.
 */
package app.consent;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.R;
import app.callbacks.ContentFragment;
import app.datastore.DataTransaction;
import app.sdk.MultiplexCallback;
import app.util.StringUtils;

public class SubConsentFragment extends ContentFragment
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created with the fragment and never replaced, so ConsentFragment can read its selectedStates
     * even before the list is shown.
     */
    public final SubConsentAdapter adapter = new SubConsentAdapter();
    public String consentType = "primary";

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle content)
    {
        BaseBundle arguments = this.arguments;
        String consentKey;
        if (arguments != null) {
            consentKey = arguments.getString("intent_belsatro_key");
        }
        else {
            consentKey = null;
        }

        // A missing arguments bundle or an empty key is logged and stops here, leaving the list
        // empty.
        if (StringUtils.isEmpty(consentKey)) {
            log("consentKey is empty");
            return;
        }

        log("updateContent() consentKey: %s", consentKey);

        // The consent type comes from the content bundle, not the arguments, and falls back to
        // "primary".
        consentType = content.getString("consent_type", "primary");

        BelsatroRealmHelper.read(new DataTransaction(consentKey, 16))
                .onResult(new MultiplexCallback(this, 7))
                .runTransactionAsync();
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.fragment_sub_consent;
    }

    @Override
    public final void initViews(Bundle content, View rootView)
    {
        RecyclerView consentList = (RecyclerView) rootView.findViewById(R.id.consent_list);
        consentList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        consentList.setAdapter(adapter);
    }

}
