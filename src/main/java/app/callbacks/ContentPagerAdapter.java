/*
 * Pager adapter for a screen activity that shows one content fragment, preceded by a blank page 0
 * when enabled is true. The content fragment comes from createFragment, which asks the app's
 * custom factory first and otherwise uses a fixed table of content types. instantiateItem and
 * destroyItem collect fragment adds and removes into one FragmentTransaction, which finishUpdate
 * commits. saveState and restoreState carry per-position saved states and live fragments across
 * recreation. Each created fragment is added to the activity's listener list, and
 * ContentFragment.onDestroy takes it out again.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.article.ArticleFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.campaign.CampaignFragment;
import app.campaign.CampaignCountdownFragment;
import app.consent.ConsentFragment;
import app.contest.ui.ContestLoaderFragment;
import app.contestedit.EditParticipantFragment;
import app.convention.ConventionFragment;
import app.bridge.ConvoScreenFragment;
import app.core.AppContext;
import app.factory.ContentFragmentFactory;
import app.image2.ImageDetailFragment;
import app.imagepicker.ui.ImageSelectFragment;
import androidx.viewpager.widget.PagerAdapter;
import app.participant.ParticipantFragment;
import app.purchase.PendingPurchaseFragment;
import app.share.ShareFragment;
import app.shop.ShopFragment;
import app.sup.editor.SupEditScreen;
import app.ui.SurveyScreenFragment;
import app.upload.ImageUploadFragment;
import app.video.player.VideoFragment;
import feed2.FeedFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ContentPagerAdapter extends PagerAdapter {

    /**
     * Weak, so the adapter does not keep a finished activity alive; getItem returns a blank page
     * once it is gone.
     */
    public final WeakReference<BelsatroScreenActivity> activityRef;

    public final FragmentManager fragmentManager;
    /**
     * Transaction of the current update pass: created lazily by instantiateItem or destroyItem,
     * committed and cleared by finishUpdate.
     */
    public FragmentTransaction transaction = null;
    /**
     * Saved state per position, null where none exists; destroyItem pads the list with nulls up to
     * the position.
     */
    public final ArrayList<Fragment.SavedState> savedStates;
    /**
     * Live fragment per position, null after destroyItem; instantiateItem returns a non-null entry
     * instead of creating a new one.
     */
    public final ArrayList<Fragment> fragments;
    /**
     * The only fragment whose menu is visible; cleared when that fragment is destroyed.
     */
    public Fragment primaryFragment = null;
    public final int offscreenLimit;

    public BelsatroScreenData screenData;
    public Bundle arguments;
    // `destroying` is here to deal with re-entrancy
    public boolean destroying;

    /**
     * Content type handed to createFragment; getItem replaces it when it falls back to an error
     * url.
     */
    public String url;
    /**
     * True gives two pages with a blank page 0; false gives a single content page.
     */
    public boolean enabled;

    public ContentPagerAdapter(BelsatroScreenActivity activity,
                               FragmentManager fragmentManager, String url, Bundle arguments) {
        this.fragmentManager = fragmentManager;
        this.savedStates = new ArrayList<>();
        this.fragments = new ArrayList<>();
        offscreenLimit = 1;
        enabled = true;

        activityRef = new WeakReference<>(activity);

        this.arguments = arguments;
        this.url = url;
    }

    /**
     * Factory method for creating the content fragment for a content type.
     *
     * @param context   Context used to create the fragment.
     * @param urlSuffix Content type of the screen.
     * @param data      Bundle for finding the data to create content fragment.
     * @return BelsatroContentFragment instance or
     * {@code null} if this type is not supported.
     */
    public static ContentFragment createFragment(Context context, final String urlSuffix, Bundle data) {
        ContentFragment fragment = null;

        // Without a type nothing is created, and the custom factory is not consulted.
        if (urlSuffix == null) {
            return null;
        }

        // The custom factory takes precedence; the table below is used only when the factory is
        // absent or returns null.
        ContentFragmentFactory factory = (ContentFragmentFactory) AppContext.instance.customizations.contentFactory;
        ContentFragment customFragment;

        if (factory != null) {
            customFragment = factory.createFragment(context, urlSuffix, data);
        } else {
            customFragment = null;
        }

        if (customFragment == null) {
            switch (urlSuffix) {
                case "select_image":
                    fragment = new ImageSelectFragment();
                    break;
                case "upload_image":
                    fragment = new ImageUploadFragment();
                    break;
                case "survey":
                    fragment = new SurveyScreenFragment();
                    break;
                case "article":
                    fragment = new ArticleFragment();
                    break;
                case "select_location":
                    fragment = new CitySelectFragment();
                    break;
                case "edit_contest_participant":
                    fragment = new EditParticipantFragment();
                    break;
                case "contest_loader":
                    fragment = new ContestLoaderFragment();
                    // A participant link (LinkEngine) carries only the participant key: its landing screen finds the contest.
                    if (data != null && data.getString("intent_contest_key") == null && data.getString("intent_participant_key") != null) {
                        // For example, a Bundle holding only intent_participant_key gets
                        // ParticipantLoadFragment, while one that also holds intent_contest_key
                        // keeps ContestLoaderFragment.
                        fragment = new ParticipantLoadFragment();
                    }
                    break;
                case "campaign":
                    fragment = new CampaignFragment();
                    break;
                case "sup":
                    fragment = new SupEditScreen();
                    break;
                case "web":
                    fragment = new WebFragment();
                    break;
                case "feed":
                    fragment = new FeedFragment();
                    break;
                case "shop":
                    // Without shop screen data this type yields null, which getItem turns into an
                    // error-url retry or a blank page.
                    if (AppContext.instance.screen.shop != null) {
                        fragment = new ShopFragment();
                    }
                    break;
                case "convo":
                    fragment = new ConvoScreenFragment();
                    break;
                case "image":
                    fragment = new ImageDetailFragment();
                    break;
                case "share":
                    fragment = new ShareFragment();
                    break;
                case "participant":
                    fragment = new ParticipantFragment();
                    break;
                case "local-campaign":
                    fragment = new CampaignCountdownFragment();
                    break;
                case "pending_purchase":
                    fragment = new PendingPurchaseFragment();
                    break;
                case "consent":
                    fragment = new ConsentFragment();
                    break;
                // Same fragment class as contest_loader, but without the participant-only check.
                case "contest":
                    fragment = new ContestLoaderFragment();
                    break;
                case "convention":
                    fragment = new ConventionFragment();
                    break;
                case "video":
                    fragment = new VideoFragment();
                    break;
                // Unknown types give null.
                default:
                    break;
            }
            customFragment = fragment;
        }

        return customFragment;
    }

    /**
     * Create the fragment for an item.
     *
     * @param position The position in the adapter.
     * @return new fragment for the position
     */
    public final Fragment getItem(int position) {
        BelsatroScreenActivity activity = activityRef.get();

        // Once the activity has been collected, only a blank page is returned and nothing is
        // registered.
        if (activity == null) {
            return new BlankContentFragment();
        }

        Fragment fragment;

        // Page 0 of an enabled pager is always blank. With enabled true the content is at position
        // 1; with false it is at position 0.
        if (enabled && position == 0) {
            fragment = new BlankContentFragment();
        } else {
            // Empty arguments are created so createFragment and setArguments always get a Bundle.
            if (arguments == null) {
                arguments = new Bundle();
            }

            fragment = createFragment(activity, url, arguments);
        }

        // When no fragment exists for the type, an error url in the arguments is tried once. It is
        // cleared first so the recursion cannot loop, then moved to intent_internal_url. Its type
        // becomes the new url, and the arguments are refilled from it before getItem is called
        // again.
        if (fragment == null && arguments != null) {
            String url = arguments.getString("intent_error_internal_url");

            if (!TextUtils.isEmpty(url)) {
                arguments.putString("intent_error_internal_url", null);
                arguments.putString("intent_internal_url", url);
                LinkEngine engine = BelsatroUtil.link(url);
                this.url = engine.getType();
                arguments = engine.updateDataFromUrl(arguments);
                return getItem(position);
            }
        }

        // Registered under the list's lock, the same lock ContentFragment.onDestroy holds while
        // removing the fragment.
        synchronized (activity.activityListeners) {
            if (fragment != null) {
                activity.activityListeners.add(fragment);
            }
        }

        // Only a fragment without arguments receives them; one that already has arguments keeps
        // its own.
        if (arguments != null && fragment != null && fragment.getArguments() == null) {
            fragment.setArguments(arguments);
        }

        // A null result becomes a blank page, so the pager never receives null.
        return fragment == null ? new BlankContentFragment() : fragment;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id, so a container without an id is rejected
        // before any update.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        Fragment object = (Fragment) item;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        while (savedStates.size() <= position) {
            savedStates.add(null);
        }

        // State is saved only for a fragment still added to the manager. The actual removal waits
        // for finishUpdate's commit.
        savedStates.set(position, object.isAdded() ? fragmentManager.saveFragmentInstanceState(object) : null);
        fragments.set(position, null);

        transaction.remove(object);

        if (object.equals(primaryFragment)) {
            primaryFragment = null;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction transaction = this.transaction;
        if (transaction != null) {
            // commitNowAllowingStateLoss runs fragment callbacks synchronously, and these can
            // re-enter finishUpdate. The destroying flag makes such a nested call skip the commit
            // but still clear the field. Allowing state loss keeps a commit after the state has
            // been saved from throwing.
            if (!destroying) {
                try {
                    destroying = true;
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    destroying = false;
                }
            }

            this.transaction = null;
        }
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        // Expects the Bundle built by saveState; a null state leaves both lists as they are.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] parcelables = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();

            if (parcelables != null) {
                for (int i = 0; i < parcelables.length; ++i) {
                    savedStates.add((Fragment.SavedState) parcelables[i]);
                }
            }

            for (String key : bundle.keySet()) {
                // Fragment entries are keyed "f" plus the position, so "f1" restores to index 1,
                // padding the list with nulls. Menus stay hidden until setPrimaryItem.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);

                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }

                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    }
                }
            }
        }
    }

    /** Page 0 is the blank page of a swipe-to-close screen; the content is the last page. */
    @Override
    public final int getCount() {
        return enabled ? 2 : 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A fragment already present, from a restore or an earlier pass, is returned without
        // touching the transaction.
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Saved state can only be applied to a new fragment before it is added.
        if (savedStates.size() > position && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragment.setMenuVisibility(false);
        fragments.set(position, fragment);
        // The add takes effect when finishUpdate commits.
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only the primary page shows its menu; switching pages hides the previous page's menu
        // first.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public final Parcelable saveState() {
        Bundle state = new Bundle();
        // States go in as one array under "states", and added fragments as "f" plus their index,
        // the format restoreState parses.
        state.putParcelableArray("states", savedStates.toArray(new Fragment.SavedState[0]));
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                fragmentManager.putFragment(state, "f" + i, f);
            }
        }
        return state;
    }
}
