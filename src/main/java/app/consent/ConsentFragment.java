/*
 * Shows a consent screen whose main panel offers accept, reject, manage and save actions, and
 * whose pager hosts sub consent pages with per-item toggles. showContent loads the consent data
 * through an asynchronous read, and initViews binds the views, click listeners and pager.
 * saveConsent gathers the toggle states from every cached sub consent page and writes them in an
 * asynchronous transaction. Back presses and back navigation both go through saveConsent rather
 * than leaving directly.
 */
package app.consent;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentButton;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Set;

import app.R;
import app.callbacks.ContentFragment;
import app.core.AppContext;
import app.font.FontHelper;
import app.common.BackPressHandler;
import app.pager.PageChangeCallback;
import fragment.TaggedCallback;
import app.util.StringUtils;

public class ConsentFragment extends ContentFragment implements BackPressHandler
{
    public static final int DEFAULT_POSITION = 0;

    /**
     * Labels are resolved from string resources when the fragment is constructed, and updateLabels
     * pushes them onto the views. A field changed afterwards shows only after another updateLabels
     * call.
     */
    public String saveLabel = AppContext.getString(R.string.save_button);
    public String acceptLabel = AppContext.getString(R.string.save_accept);
    public String rejectLabel = AppContext.getString(R.string.reject_button);
    public String manageLabel = AppContext.getString(R.string.manage_button);
    public String privacyLabel = AppContext.getString(R.string.privacy_button);
    public String policyLabel = AppContext.getString(R.string.policy_button);

    public boolean hasChanges = false;
    public boolean isLoading = false;

    public BelsatroArticleView articleView;
    public ImageView logoImage;
    public ImageButton closeButton;
    public TextView titleText;
    public TextView subtitleText;
    public Button rejectButton;
    public Button acceptButton;
    public Button manageButton;
    public Button saveButton;
    public ViewGroup buttonContainer;
    public CardView cardView;
    public TextView privacyText;
    public TextView policyText;

    public ViewGroup bottomContainer;
    public ViewPager2 pager;
    /**
     * Raw map from pager position (Integer) to SubConsentFragment. saveConsent reads only the
     * pages present here and skips null entries.
     */
    public final HashMap subConsentFragments = new HashMap<>();
    public AppContextProvider pagerAdapter;
    public BelsatroConsentData consentData;

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle content)
    {
        // The read and its result handler are ConsentFragmentCallback instances told apart by
        // kinds 0 and 1. Both run asynchronously, so this method returns before the data is
        // loaded.
        BelsatroRealmHelper.read(new ConsentFragmentCallback(this, 0))
                .onResult(new ConsentFragmentCallback(this, 1))
                .runTransactionAsync();
    }

    public final void saveConsent()
    {
        // With no loaded consent data there is nothing to save, so the screen closes at once.
        // Otherwise the method returns before the write finishes.
        if (consentData == null) {
            closeScreen();
            return;
        }

        // Collect the selections of every sub consent page that has been created.
        HashMap selectedStates = new HashMap<>();
        // putAll lets a later page overwrite an earlier one on a shared key. HashMap iteration
        // order is unspecified, so a key found on several pages ends with any one of their values.
        for (Integer position : (Set<Integer>) subConsentFragments.keySet()) {
            SubConsentFragment subConsentFragment = (SubConsentFragment) subConsentFragments.get(position);

            log("subConsentFragment: %s: %s", position, subConsentFragment != null);
            if (subConsentFragment != null) {
                selectedStates.putAll(subConsentFragment.adapter.selectedStates);
            }
        }

        // The merged map goes to a TaggedCallback of kind 4 as the transaction body, and
        // ConsentFragmentCallback kind 2 runs after the transaction. Both run asynchronously.
        BelsatroRealmHelper.transaction((Realm.Transaction) new TaggedCallback(4, this, selectedStates))
                .onAfterTransaction(new ConsentFragmentCallback(this, 2))
                .runTransactionAsync();
    }

    /**
     * Returns title unless StringUtils.isEmpty reports it empty. For example, defaultIfEmpty("",
     * "Consent") yields "Consent" and defaultIfEmpty("Terms", "Consent") yields "Terms".
     */
    public static String defaultIfEmpty(String title, String defaultTitle)
    {
        if (!StringUtils.isEmpty(title)) {
            return title;
        }

        return defaultTitle;
    }

    public static void applyButtonStyle(Button button, ConsentButton consentButton)
    {
        BelsatroStyle style = consentButton.getStyle();
        // A missing style or an empty primary color leaves the button untouched, so font and text
        // size are applied only when a primary color is present.
        if (style == null || StringUtils.isEmpty(style.getPrimaryColor())) {
            return;
        }

        int backgroundColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
        ColorStateList backgroundTint = ColorStateList.valueOf(backgroundColor);
        button.setBackgroundTintList(backgroundTint);

        FontHelper.getInstance().applyFont(button, style.getFontKey());

        // A size of zero or less keeps the layout's size. A positive size is converted from sp and
        // set in raw pixels, so it is not scaled a second time.
        if (style.getTextSize() > 0) {
            float textSize = BelsatroUtil.text().spToPx(style.getTextSize());
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Disables the four action buttons. The close button and the privacy and policy texts keep
     * their listeners.
     */
    public final void disableButtons()
    {
        acceptButton.setEnabled(false);
        saveButton.setEnabled(false);
        manageButton.setEnabled(false);
        rejectButton.setEnabled(false);
    }

    public final void updateLabels()
    {
        // The reject button's text depends on the manage button's visibility at the moment of the
        // call: hidden gives it the reject label, visible gives it the accept label. It must
        // therefore run again after that visibility changes.
        boolean isManageButtonHidden = manageButton.getVisibility() != View.VISIBLE;
        saveButton.setText(saveLabel);
        acceptButton.setText(acceptLabel);
        manageButton.setText(manageLabel);
        if (isManageButtonHidden) {
            rejectButton.setText(rejectLabel);
        }
        else {
            rejectButton.setText(acceptLabel);
        }

        privacyText.setText(privacyLabel);
        policyText.setText(policyLabel);
    }

    @Override
    public final boolean onBackPressed()
    {
        // Starts the save and returns true. saveConsent itself closes the screen only when no
        // consent data was loaded.
        saveConsent();
        return true;
    }

    @Override
    public final boolean onNavigateBack()
    {
        // Back navigation takes the same save path as the back key.
        saveConsent();
        return true;
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.fragment_consent;
    }

    @Override
    public final void initViews(Bundle content, View contentView)
    {
        articleView = (BelsatroArticleView) contentView.findViewById(R.id.article_view);
        articleView.setThumbnails(false);
        logoImage = (ImageView) contentView.findViewById(R.id.logo_image);
        closeButton = (ImageButton) contentView.findViewById(R.id.close_button);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        subtitleText = (TextView) contentView.findViewById(R.id.subtitle_text);
        rejectButton = (Button) contentView.findViewById(R.id.reject_button);
        acceptButton = (Button) contentView.findViewById(R.id.accept_button);
        manageButton = (Button) contentView.findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new ConsentClickListener(this, 0));
        saveButton = (Button) contentView.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new ConsentClickListener(this, 1));
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.button_container);
        cardView = (CardView) contentView.findViewById(R.id.card_view);

        privacyText = (TextView) contentView.findViewById(R.id.privacy_text);
        policyText = (TextView) contentView.findViewById(R.id.policy_text);

        // The privacy and policy texts are looked up again to attach listener kinds 2 and 3. These
        // are the same views stored in privacyText and policyText.
        contentView.findViewById(R.id.privacy_text).setOnClickListener(new ConsentClickListener(this, 2));
        contentView.findViewById(R.id.policy_text).setOnClickListener(new ConsentClickListener(this, 3));

        bottomContainer = (ViewGroup) contentView.findViewById(R.id.bottom_container);

        // View Pager
        pager = (ViewPager2) contentView.findViewById(R.id.pager);
        // ViewPager2 keeps up to two pages on each side of the current one created, and those are
        // the pages saveConsent can find in subConsentFragments.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new AppContextProvider(this, this);

        pager.registerOnPageChangeCallback(new PageChangeCallback(this, 2));

        pager.setAdapter(pagerAdapter);

        // Click Listeners

        closeButton.setOnClickListener(new ConsentClickListener(this, 4));
        // ConsentClickListener kinds 0 to 6 are each used once in this method, one per clickable
        // view, so the kind alone selects the action.
        rejectButton.setOnClickListener(new ConsentClickListener(this, 5));
        acceptButton.setOnClickListener(new ConsentClickListener(this, 6));

        // Runs last, after every view it touches has been found, so the buttons and texts start
        // with the resource labels.
        updateLabels();
    }
}
