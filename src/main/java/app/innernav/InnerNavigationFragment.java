/*
 * initViews builds the whole screen from the fragment arguments. It parses the navigation JSON
 * into links, and gives the pager a FragmentStateAdapter that builds each page from its link's
 * internal URL. It then creates the bar, binds it to the pager and inserts it into the root layout
 * before or after the pager. links is shared by the adapter and the key lookup, so it is filled
 * before the adapter is set. showContent only moves on to the second content phase.
 */
package app.innernav;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.feed.InnerNavigationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

import java.util.ArrayList;

import app.callbacks.ContentFragment;
import app.callbacks.ContentPagerAdapter;

/**
 * A feed's inner navigation placed "top" or "bottom" (FeedFragment hands it over as JSON in
 * intent_inner_navi_data): a navigation bar and a pager with one content page per link; a tap on
 * the bar turns the pager, a swipe moves the bar. The page of the key intent_belsatro_key is
 * shown first. Pages get no inner navigation of their own.
 */
public class InnerNavigationFragment extends ContentFragment {
    /**
     * The adapter reads this by position, so its order is the page order and its size the page
     * count.
     */
    public final ArrayList<BelsatroNavigationData> links = new ArrayList<>();
    public BelsatroNavigationLayout navigationLayout;
    public ViewPager2 pager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_navigation;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        LinearLayout root = initialView.findViewById(R.id.inner_navigation_root);
        pager = initialView.findViewById(R.id.inner_navigation_pager);
        // With no arguments bundle, navigation stays null, links stays empty and the pager gets no
        // pages.
        InnerNavigationData navigation = arguments == null ? null
                : BelsatroRealm.getGsonParser().fromJson(arguments.getString("intent_inner_navi_data"), InnerNavigationData.class);
        if (navigation != null && navigation.getNavigationBlock() != null && navigation.getNavigationBlock().getNavList() != null) {
            links.addAll(navigation.getNavigationBlock().getNavList());
        }
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The link engine's data bundle becomes the page's arguments, with the flag added
                // to that same bundle.
                LinkEngine engine = BelsatroUtil.link(links.get(position).getInternalUrl());
                Bundle pageData = engine.getData();
                pageData.putBoolean("intent_inner_navigation_enabled", false);
                return ContentPagerAdapter.createFragment(getContext(), engine.getType(), pageData);
            }

            @Override
            public int getItemCount() {
                return links.size();
            }
        });
        navigationLayout = new BelsatroNavigationLayout(getContext());
        navigationLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // 0 is LinearLayout.HORIZONTAL; the layout params above are match-parent width (-1) and
        // wrap-content height (-2).
        navigationLayout.setOrientation(0);
        if (navigation != null) {
            navigationLayout.setNavigationBlock(navigation.getNavigationBlock());
        }
        navigationLayout.setViewPager(pager);
        // Index 1 puts the bar after the root's first child and index 0 puts it before; a location
        // other than "bottom", or no navigation, gives 0.
        root.addView(navigationLayout, navigation != null && "bottom".equals(navigation.getLocation()) ? 1 : 0);
        String key = arguments == null ? null : arguments.getString("intent_belsatro_key");
        navigationLayout.setSelectedNavigationByKey(key);
        // There is no break, so if several links resolve to the key the last one wins; a null key
        // or no match leaves the pager on page 0.
        for (int i = 0; i < links.size(); i++) {
            if (key != null && key.equals(BelsatroUtil.link(links.get(i).getInternalUrl()).getKey())) {
                pager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        // The activity and data are not used here.
        startContentPhase2();
    }
}
