/*
 * Supplies the consent pager's pages. getConsentTypes rebuilds the type list from the fragment's
 * consent data on every call, and both the count and page creation use it, so positions line up
 * only while that data stays the same. Each page gets the consent key and its type as arguments
 * and is recorded by position in the fragment's map.
 */
package app.consent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import java.util.ArrayList;

/**
 * The consent screen's pager: one SubConsentFragment page per consent type of the loaded
 * consent's sub-consents, "primary" first. Each created page is registered in the screen's
 * subConsentFragments so that saving collects its choices.
 */
public final class AppContextProvider extends FragmentStateAdapter {
    public final ConsentFragment consentFragment;

    public AppContextProvider(Fragment host, ConsentFragment consentFragment) {
        super(host);
        this.consentFragment = consentFragment;
    }

    public ArrayList<String> getConsentTypes() {
        ArrayList<String> types = new ArrayList<>();
        // With no consent data loaded, the pager has no pages.
        if (consentFragment.consentData == null) {
            return types;
        }
        types.add("primary");
        for (BelsatroSubConsentData subConsent : consentFragment.consentData.getSubConsents()) {
            String type = subConsent.getConsentType();
            // Null types are skipped and repeats are kept once, in first-seen order. "primary" is
            // always first, even if no sub-consent names it.
            if (type != null && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }

    @Override
    public int getItemCount() {
        return getConsentTypes().size();
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putString("intent_belsatro_key", consentFragment.consentData.getKey());
        args.putString("consent_type", getConsentTypes().get(position));
        SubConsentFragment page = new SubConsentFragment();
        page.setArguments(args);
        // A page created again at the same position replaces the earlier entry.
        consentFragment.subConsentFragments.put(position, page);
        return page;
    }
}
