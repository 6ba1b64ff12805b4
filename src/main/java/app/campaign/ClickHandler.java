/*
 * Handles clicks for many screens: campaign, consent, image detail and picker, contests, sheets,
 * convention days, chat, favourites, profile, shop and subscription, search, text input, video,
 * city list, autocomplete and ads. Each case casts source, then either changes that object's views
 * directly or hands the work on. Work is handed on through a callback stored on the source,
 * through ResourcePool.runInBackground, or through a request object that its execute or subscribe
 * call starts. The handler has no state beyond its two final fields, so one instance can serve
 * every click on its view.
 */
package app.campaign;

import app.adapter.AdvancedAbstractAdapter;
import app.analytics.AnalyticsTracker;
import app.analytics.AnalyticsEventData;
import app.adview.ArticleAdView;
import app.adview.ImageAdView;
import app.billing.ShopService;
import app.billing2.ShopManager;
import app.bridge.TaggedCallback;
import app.bridge.ChatTransactionCallback;
import app.bridge.ChatFragment;
import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;
import app.callbacks.MultiResultCallback;
import app.city.CityAdapter;
import app.city.CityItemHolder;
import app.consent.ConsentView;
import app.consent.SubConsentViewHolder;
import app.contest.ContestScreen;
import app.ordering.ContestOrderingAdapter;
import app.ordering.ContestOrderingFragment;
import app.contest.ui.ContestFragment;
import app.contest.vote.VoteService;
import app.convention.view.DayViewHolder;
import app.convention.view.TimeslotCard;
import app.core.AppContext;
import app.countdown.CountdownFinishListener;
import emoji.compat.DispatchRunnable;
import tasks.FavouriteStateTask;
import app.host.ContestHostActivity;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.image2.ImageDetailFragment;
import app.image3.StatusListener;
import app.imagepicker.ui.ImagePickerEntry;
import app.input.TextInputDialog;
import app.contest2.Adapter;
import app.log.Logger2;
import app.model.ResourcePool;
import app.purchase.RestoreSubscriptionRequest;
import app.requests.ConvoChannelRequest;
import app.requests.SendMessageRequest;
import app.sheet.ActionSheetScreen;
import app.sheet.BottomSheetScreen;
import app.shop.ui.ShopAdapter;
import app.shop.ui.ShopFragment;
import app.shop.ui.ShopPackageHolder;
import app.shop3.PurchaseEventListener;
import app.shop3.ShopSubscriptionFragment;
import app.shop3.SubscriptionCallbacks;
import app.studio.ProfileShortcut;
import app.tasks.TaggedTask;
import app.util.StringUtils;
import app.util.HideOnAnimationEnd;
import app.result.ResultCallback;
import app.video.WebEmbedVideoLayout;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.InstantAutoComplete;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import com.belsatro.studio.R;

/**
 * Routes every click through one listener. actionType picks the branch, and source must be the
 * type that branch casts to, or the click throws ClassCastException. Types 0 to 28 have their own
 * branch; any other value falls to the image ad close branch.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction. It must match the class of source, because each case casts source
     * without checking.
     */
    public final int actionType;
    public final Object source;

    public ClickHandler(Object source, int actionType) {
        this.actionType = actionType;
        this.source = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // Campaign reload. Setting the text colour to 0 makes the button text fully
                // transparent, since 0 is a zero-alpha colour, while the spinner shows in its
                // place.
                CampaignFragment campaignFragment = (CampaignFragment) this.source;
                int campaignViewType = CampaignFragment.VIEW_TYPE;
                BaseBundle campaignArguments = campaignFragment.arguments;
                campaignFragment.logDebug("onCampaignButtonClick: %s", campaignArguments == null ? null : campaignArguments.getString("intent_campaign_key"));
                campaignFragment.loadingSpinner.setVisibility(View.VISIBLE);
                campaignFragment.retryButton.setTextColor(0);
                BaseBundle campaignArgumentsAgain = campaignFragment.arguments;
                if (campaignArgumentsAgain != null) {
                    campaignArgumentsAgain.getString("intent_campaign_key");
                }
                // The campaign is loaded again; the spinner shows until its content is ready.
                campaignFragment.reload();
                return;
            case 1:
                CampaignCountdownFragment countdownFragment = (CampaignCountdownFragment) this.source;
                int countdownViewType = CampaignCountdownFragment.VIEW_TYPE;
                countdownFragment.logDebug("onCampaignButtonClick: %s", countdownFragment.getCampaignKey());
                // Runs only when no start time is recorded. Once campaignDate is set, further
                // clicks do nothing, so the countdown cannot be restarted from this button.
                if (countdownFragment.campaignDate == null) {
                    AnalyticsEventData event = new AnalyticsEventData();
                    event.category = "campaign";
                    String campaignKey = countdownFragment.getCampaignKey();
                    if (campaignKey != null) {
                        // Analytics values are capped at 100 characters
                        if (campaignKey.length() > 100) {
                            Logger2.warn("AnalyticsEvent", "Analytic key[%s] value[%s] too long: %d / 100", "key", campaignKey,
                                    campaignKey.length());
                            campaignKey = campaignKey.substring(0, 100);
                        }
                        event.extras.putString("key", campaignKey);
                    }
                    String[] actions = {"buy"};
                    // The primary action becomes "buy" only when none is set yet, and "buy" is
                    // always added to the action list.
                    if (event.action == null) {
                        event.action = actions[0];
                    }
                    event.actions.addAll(Arrays.asList(actions));
                    AnalyticsTracker.track(event);
                    // The start time is now. It is saved in server format under the same
                    // preference name initViews reads, so the countdown resumes after the fragment
                    // is rebuilt.
                    countdownFragment.campaignDate = new Date();
                    String serverTime = BelsatroUtil.time().timeServerFormat(countdownFragment.campaignDate);
                    AppContext.instance.preferences.putString("c-local-campaign-" + countdownFragment.getCampaignKey(), serverTime);
                    // The button is hidden before the countdown is shown, so the start cannot be
                    // recorded twice.
                    countdownFragment.retryButton.setVisibility(View.GONE);
                    countdownFragment.showCampaignTime();
                    countdownFragment.updateCountdown();
                }
                return;
            case 2:
                ConsentView consentView = (ConsentView) this.source;
                // 0 is View.VISIBLE. Without the expand icon the row acts as a checkbox and the
                // click flips it. With the icon visible, the click shows or hides the subsections
                // and turns the icon 180 degrees while they are open.
                if (consentView.dataUseConsentIcon.getVisibility() != 0) {
                    CompoundButton compoundButton = consentView.dataUseConsentCheckbox;
                    compoundButton.setChecked(!compoundButton.isChecked());
                    return;
                } else {
                    boolean subsectionsShown = consentView.dataUseConsentSubsections.getVisibility() == 0;
                    consentView.dataUseConsentSubsections.setVisibility(subsectionsShown ? View.GONE : View.VISIBLE);
                    consentView.dataUseConsentIcon.setRotation(subsectionsShown ? 0.0f : 180.0f);
                    return;
                }
            case 3:
                SubConsentViewHolder subConsentViewHolder = (SubConsentViewHolder) this.source;
                // The same rule in the opposite order: a visible icon means the click expands or
                // collapses the description, otherwise it flips the switch.
                if (subConsentViewHolder.iconView.getVisibility() == 0) {
                    boolean descriptionShown = subConsentViewHolder.descriptionView.getVisibility() == 0;
                    subConsentViewHolder.descriptionView.setVisibility(descriptionShown ? View.GONE : View.VISIBLE);
                    subConsentViewHolder.iconView.setRotation(descriptionShown ? 0.0f : 180.0f);
                    return;
                }
                Switch toggle = subConsentViewHolder.toggle;
                toggle.setChecked(!toggle.isChecked());
                return;
            case 4:
                ImageDetailFragment imageDetailFragment = (ImageDetailFragment) this.source;
                int imageDetailFlag = ImageDetailFragment.defaultFlag;
                // Clicks do nothing for images without texts, since the bottom sheet has nothing
                // to show.
                if (!imageDetailFragment.hasImageTexts()) {
                    return;
                }
                // 8 is View.GONE. A hidden sheet is made visible and slides in; a shown sheet
                // slides out, and HideOnAnimationEnd is given the view for when the animation
                // ends.
                boolean bottomSheetHidden = imageDetailFragment.bottomSheetView.getVisibility() == 8;
                if (!imageDetailFragment.hasImageTexts()) {
                    return;
                }
                if (bottomSheetHidden) {
                    imageDetailFragment.bottomSheetView.setVisibility(View.VISIBLE);
                    Animation loadAnimation = AnimationUtils.loadAnimation(imageDetailFragment.bottomSheetView.getContext(), R.anim.slide_in_bottom);
                    imageDetailFragment.bottomSheetView.startAnimation(loadAnimation);
                    return;
                }
                Animation loadAnimation2 = AnimationUtils.loadAnimation(imageDetailFragment.bottomSheetView.getContext(), R.anim.slide_out_bottom);
                loadAnimation2.setAnimationListener(new HideOnAnimationEnd(imageDetailFragment.bottomSheetView));
                imageDetailFragment.bottomSheetView.startAnimation(loadAnimation2);
                return;
            case 5:
                // The listener sits behind a Reference, which returns null once cleared. Only when
                // both the reference and its target exist is the listener told that no path was
                // chosen.
                Reference<StatusListener> reference = ((ImagePickerEntry) this.source).listenerRef;
                if (reference != null) {
                    StatusListener statusListener = reference.get();
                    if (statusListener != null) {
                        statusListener.onPathSelected(null);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ContestFragment contestFragment = (ContestFragment) this.source;
                // Without contest data there is nothing to vote on, so the click is ignored.
                if (contestFragment.contestData == null) {
                    return;
                }
                // Shows progress and sets active to false on both loaders before voting starts.
                // The vote then runs in the background through VoteService, with
                // MultiResultCallback 2 carrying the fragment and the clicked view.
                contestFragment.participantWidget.progressView.setVisibility(View.VISIBLE);
                Adapter widgetLoader = contestFragment.participantWidget.loader;
                if (widgetLoader != null) {
                    widgetLoader.active = false;
                }
                Adapter contestLoader = contestFragment.contestLoader;
                if (contestLoader != null) {
                    contestLoader.active = false;
                }
                contestFragment.updateVotingState(true);
                VoteService voteService = VoteService.getInstance();
                BelsatroContestData contestData = contestFragment.contestData;
                MultiResultCallback multiResultCallback = new MultiResultCallback(2, contestFragment, view);
                ResourcePool.runInBackground(new DispatchRunnable(voteService, contestData, multiResultCallback, 18));
                return;
            case 7:
                ContestOrderingFragment orderingFragment = (ContestOrderingFragment) this.source;
                ContestOrderingAdapter contestOrderingAdapter = orderingFragment.adapter;
                DispatchingResultCallback dispatchingResultCallback = new DispatchingResultCallback(orderingFragment, 2);
                // The ordering adapter's work runs in the background as TaggedTask 17.
                // DispatchingResultCallback 2 routes the result back to the fragment.
                ResourcePool.runInBackground(new TaggedTask(17, contestOrderingAdapter, dispatchingResultCallback));
                return;
            case 8:
                Fragment contestScreen = (ContestScreen) this.source;
                int contestScreenType = ContestScreen.DEFAULT_SCREEN_TYPE;
                FragmentActivity screenActivity = contestScreen.getActivity();
                // getActivity returns null when the fragment is not attached, and the click is
                // then dropped before any background task starts.
                if (screenActivity == null) {
                    return;
                }
                ResourcePool.runInBackground(new TaggedTask(18, contestScreen, screenActivity));
                return;
            case 9:
                BottomSheetBehavior<View> bottomSheetBehavior = ((BottomSheetScreen) this.source).bottomSheetBehavior;
                // 4 is STATE_COLLAPSED and 3 is STATE_EXPANDED. Any state other than collapsed,
                // such as expanded or settling, collapses the sheet; a collapsed sheet expands.
                if (bottomSheetBehavior.getState() != 4) {
                    bottomSheetBehavior.setState(4);
                    return;
                } else {
                    bottomSheetBehavior.setState(3);
                    return;
                }
            case 10:
                ActionSheetScreen actionSheetScreen = (ActionSheetScreen) this.source;
                int actionSheetViewType = ActionSheetScreen.VIEW_TYPE;
                actionSheetScreen.onActionClick();
                return;
            case 11:
                DayViewHolder dayViewHolder = (DayViewHolder) this.source;
                ResultCallback resultCallback = dayViewHolder.callback;
                // Passes the holder's day to the callback if one is set, otherwise the click is
                // ignored.
                if (resultCallback != null) {
                    resultCallback.onResult(dayViewHolder.day);
                    return;
                }
                return;
            case 12:
                TimeslotCard timeslotCard = (TimeslotCard) this.source;
                int timeslotViewType = TimeslotCard.VIEW_TYPE;
                timeslotCard.onCardClick(view);
                return;
            case 13:
                // Sends the typed chat message, either to the existing channel or by creating a
                // new one.
                ChatFragment chatFragment = (ChatFragment) this.source;
                String message = chatFragment.messageInput.getText().toString();
                int length = message.length();
                int start;
                int codePointAt;
                // Trim leading and trailing whitespace by code point
                for (start = 0; start < length; start += Character.charCount(codePointAt)) {
                    codePointAt = message.codePointAt(start);
                    if (!Character.isWhitespace(codePointAt)) {
                        break;
                    }
                }
                int codePointBefore;
                for (; length > start; length -= Character.charCount(codePointBefore)) {
                    codePointBefore = Character.codePointBefore(message, length);
                    if (!Character.isWhitespace(codePointBefore)) {
                        break;
                    }
                }
                message = message.substring(start, length);
                Logger2.print("ConvoSingleChannelFragment", message, 0, false);
                String chatChannelKey = chatFragment.channelKey;
                AdvancedAbstractAdapter advancedAbstractAdapter = chatFragment.messageAdapter;
                // With a channel key, the message goes to that channel through SendMessageRequest.
                // Without one, a PostConvoChannel request with newChannel true creates the channel
                // for the convo key from the arguments. In both branches the message is shown
                // locally first and the input is cleared before the request runs.
                if (chatChannelKey != null) {
                    chatFragment.sendMessage(message);
                    // Uses the item count as the insert position so the typing card goes after the
                    // last message.
                    int itemCount = advancedAbstractAdapter.items.size();
                    advancedAbstractAdapter.addHeaderView(chatFragment.typingCard, itemCount);
                    chatFragment.startTypingAnimation();
                    chatFragment.messageInput.getText().clear();
                    chatFragment.inputBar.setVisibility(View.VISIBLE);
                    String channelKey = chatFragment.channelKey;
                    SendMessageRequest sendMessageRequest = new SendMessageRequest(message, channelKey);
                    sendMessageRequest.sendCallback = new ChatTransactionCallback(chatFragment, 2);
                    sendMessageRequest.execute();
                } else {
                    chatFragment.sendMessage(message);
                    int itemCount = advancedAbstractAdapter.items.size();
                    advancedAbstractAdapter.addHeaderView(chatFragment.typingCard, itemCount);
                    chatFragment.startTypingAnimation();
                    chatFragment.messageInput.getText().clear();
                    BaseBundle chatArguments = chatFragment.getArguments();
                    String convoKey = chatArguments == null ? null : chatArguments.getString("intent_convo_key");
                    JsonReaderParser jsonRequestSerializer = new JsonReaderParser();
                    RawResponseParser requestConfig = new RawResponseParser(1);
                    ConvoChannelRequest channelRequest = new ConvoChannelRequest("PostConvoChannel", jsonRequestSerializer, requestConfig);
                    channelRequest.channelKey = null;
                    channelRequest.convoKey = convoKey;
                    channelRequest.message = message;
                    channelRequest.newChannel = true;
                    chatFragment.inputBar.setVisibility(View.VISIBLE);
                    // TaggedCallback 0 receives the request and the message text along with the
                    // fragment.
                    channelRequest.resultCallback = new TaggedCallback(chatFragment, channelRequest, message, 0);
                    channelRequest.execute();
                }
                // The keyboard is hidden after either branch.
                chatFragment.hideKeyboard();
                return;
            case 14:
                BelsatroFavouriteView belsatroFavouriteView = (BelsatroFavouriteView) this.source;
                // Both the content id and the content type are needed, otherwise the click is
                // ignored.
                if (StringUtils.isEmpty(belsatroFavouriteView.contentId) || StringUtils.isEmpty(belsatroFavouriteView.contentType)) {
                    return;
                }
                // Runs FavouriteStateTask 2 inside an asynchronous Realm transaction.
                // FavouriteStateTask 3 is registered as the result handler for when the
                // transaction finishes.
                BelsatroRealmHelper.transaction(new FavouriteStateTask(belsatroFavouriteView, 2)).onResult(new FavouriteStateTask(belsatroFavouriteView, 3)).runTransactionAsync();
                return;
            case 15:
                ProfileShortcut profileShortcut = (ProfileShortcut) this.source;
                int profileViewType = ProfileShortcut.VIEW_TYPE;
                // Builds and launches the studio profile link; the holder itself is only used for
                // the cast.
                ImageClickListener intentBuilder = new ImageClickListener();
                intentBuilder.setUrl("belsatro://studio/profile");
                intentBuilder.launch();
                return;
            case 16:
                ShopFragment shopFragment = (ShopFragment) this.source;
                int shopState = ShopFragment.DEFAULT_STATE;
                BelsatroShopPackage selectedItem = null;
                // Keeps the last non-null package the loop meets. The selection is a HashSet, so
                // with several packages selected the one chosen depends on hash order.
                for (BelsatroShopPackage shopPackage : (HashSet<BelsatroShopPackage>) shopFragment.adapter.<BelsatroShopPackage>getSelectedItems()) {
                    if (shopPackage != null) {
                        selectedItem = shopPackage;
                    }
                }
                // The activity is cast to ContestHostActivity, and the click is dropped while the
                // fragment is detached.
                ContestHostActivity contestHostActivity = (ContestHostActivity) shopFragment.getActivity();
                if (contestHostActivity == null) {
                    return;
                }
                // Needs shop data, a selected package and a participant; if any is missing the
                // click does nothing. Otherwise the purchase button is disabled, the pending bar
                // is shown and adapter highlighting is turned off before the purchase starts.
                if (shopFragment.shopData != null && selectedItem != null && shopFragment.participantData != null) {
                    shopFragment.purchaseButton.setEnabled(false);
                    shopFragment.pendingBar.setVisibility(View.VISIBLE);
                    shopFragment.adapter.highlightDisabled = true;
                    BelsatroParticipantData challengeForPurchase = shopFragment.participantData;
                    if (challengeForPurchase != null) {
                        ShopService purchaseHandler = shopFragment.billingClient;
                        // With a billing client, builds purchase data of type "vote" for the shop,
                        // package, contest and participant, and calls resetIncompletePurchases on
                        // the shop manager. Without one, the error is logged and a short toast is
                        // shown, since 0 is Toast.LENGTH_SHORT.
                        if (purchaseHandler != null) {
                            BelsatroContestData shopContestData = shopFragment.contestData;
                            BelsatroShopData shopData = shopFragment.shopData;
                            ShopManager shopManager = (ShopManager) purchaseHandler;
                            BelsatroPurchaseData purchaseData = shopManager.createPurchaseData(shopData, selectedItem, shopContestData, challengeForPurchase);
                            purchaseData.setType("vote");
                            shopManager.resetIncompletePurchases(contestHostActivity, purchaseData, shopData);
                            return;
                        }
                    }
                    shopFragment.logError("Unknown purchase action, no participant given");
                    Toast.makeText(shopFragment.getActivity(), "Unknown purchase action", 0).show();
                    return;
                }
                return;
            case 17:
                ShopAdapter shopAdapter = (ShopAdapter) this.source;
                // Sends the vote for the adapter's contest and participant keys asynchronously,
                // with null and false as the last two arguments, then redraws the list.
                VoteService.getInstance().sendVoteAsync(shopAdapter.contestData.getKey(), shopAdapter.participantData.getKey(), null, false);
                shopAdapter.notifyDataSetChanged();
                return;
            case 18:
                ShopPackageHolder shopPackageHolder = (ShopPackageHolder) this.source;
                int holderDefault = ShopPackageHolder.DEFAULT;
                long itemId = shopPackageHolder.getItemId();
                ShopAdapter shopAdapter2 = shopPackageHolder.adapter;
                String idForStableId = shopAdapter2.getIdForStableId(itemId);
                // Flips this package's selection. Example: an item whose id is not in selectedIds
                // becomes selected, and clicking it again removes it.
                shopAdapter2.setSelected(itemId, !shopAdapter2.selectedIds.contains(idForStableId));
                // The title is always set selected here, whatever the new selection state.
                shopPackageHolder.titleText.setSelected(true);
                shopAdapter2.notifyDataSetChanged();
                return;
            case 19:
                app.shop2.ShopFragment shopPageFragment = (app.shop2.ShopFragment) this.source;
                int shopPageFlag = app.shop2.ShopFragment.DEFAULT_FLAG;
                // Loads the shop data again, with DispatchingResultCallback 11 returning the
                // result to the fragment.
                shopPageFragment.loadShopData(new DispatchingResultCallback(shopPageFragment, 11));
                return;
            case 20:
                ShopSubscriptionFragment shopSubscriptionFragment = (ShopSubscriptionFragment) this.source;
                int subscriptionValue = ShopSubscriptionFragment.DEFAULT_VALUE;
                shopSubscriptionFragment.useAfterPurchaseNavigation();
                return;
            case 21:
                // The source is the listener, and the subscription screen is read from it.
                ShopSubscriptionFragment shopSubscriptionFragment2 = ((PurchaseEventListener) this.source).screen;
                // Restoring needs both shop data and the purchase; without them, the content phase
                // starts and nothing else runs.
                if (shopSubscriptionFragment2.shopData != null && shopSubscriptionFragment2.purchaseData != null) {
                    shopSubscriptionFragment2.titleView.setEnabled(false);
                    shopSubscriptionFragment2.startLoadingPhase2();
                    // First looks for the package whose key equals the purchase's package key; the
                    // loop leaves matchedPackage null when none matches.
                    Iterator<BelsatroShopPackage> packageIterator = shopSubscriptionFragment2.shopData.getPackages().iterator();
                    BelsatroShopPackage matchedPackage;
                    while (true) {
                        if (!packageIterator.hasNext()) {
                            matchedPackage = null;
                            break;
                        }
                        matchedPackage = packageIterator.next();
                        if (matchedPackage.getKey().equals(shopSubscriptionFragment2.purchaseData.getPackageKey())) {
                            break;
                        }
                    }
                    String playId = shopSubscriptionFragment2.purchaseData.getPlayID();
                    // Fall back to matching the store product id
                    if (matchedPackage == null && !TextUtils.isEmpty(playId)) {
                        Iterator<BelsatroShopPackage> playIdIterator = shopSubscriptionFragment2.shopData.getPackages().iterator();
                        while (playIdIterator.hasNext()) {
                            BelsatroShopPackage candidate = playIdIterator.next();
                            if (playId.equals(candidate.getPlayId())) {
                                matchedPackage = candidate;
                                break;
                            }
                        }
                    }
                    String purchaseToken = shopSubscriptionFragment2.purchaseData.getPurchaseToken();
                    BaseBundle subscriptionArguments = shopSubscriptionFragment2.arguments;
                    if (subscriptionArguments != null) {
                        subscriptionArguments.getString("intent_shop_key", null);
                    }
                    if (matchedPackage != null) {
                        matchedPackage.getKey();
                    }
                    // Restores the subscription by purchase token. Success goes to
                    // SubscriptionCallbacks 0, and failure goes to TaggedCallback 16, which
                    // receives the matched package even when it is null.
                    RestoreSubscriptionRequest restoreSubscriptionRequest = new RestoreSubscriptionRequest(purchaseToken);
                    restoreSubscriptionRequest.successListener = new SubscriptionCallbacks(shopSubscriptionFragment2, 0);
                    restoreSubscriptionRequest.failureListener = new fragment.TaggedCallback(16, shopSubscriptionFragment2, matchedPackage);
                    restoreSubscriptionRequest.subscribe();
                    return;
                }
                shopSubscriptionFragment2.startContentPhase2();
                return;
            case 22:
                ((BelsatroSearchView) this.source).searchInput.setText(null);
                return;
            case 23:
                TextInputDialog textInputDialog = (TextInputDialog) this.source;
                ResultCallback resultCallback2 = textInputDialog.resultCallback;
                if (resultCallback2 != null) {
                    // Passes the current input text to the dialog's callback if one is set.
                    resultCallback2.onResult(textInputDialog.inputView.getText().toString());
                    return;
                }
                return;
            case 24:
                WebEmbedVideoLayout webEmbedVideoLayout = (WebEmbedVideoLayout) this.source;
                // Fades the cover to transparent over 300 ms, with CountdownFinishListener 28 as
                // the end action. The player is shown and playback starts at once, without waiting
                // for the fade.
                webEmbedVideoLayout.coverView.animate().setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).alpha(0.0f)
                        .withEndAction(new CountdownFinishListener(webEmbedVideoLayout, 28));
                webEmbedVideoLayout.showPlayer();
                webEmbedVideoLayout.startPlayback();
                return;
            case 25:
                ExoPlayerControls exoPlayerControls = (ExoPlayerControls) this.source;
                // Does nothing unless fade toggling is enabled. During playback the controls are
                // toggled; before the start or after the end they are forced visible, with true as
                // the second argument.
                if (exoPlayerControls.fadeToggleEnabled) {
                    if (exoPlayerControls.started && !exoPlayerControls.isVideoEnded) {
                        exoPlayerControls.setControlsVisible(!exoPlayerControls.controlsVisible, false);
                        return;
                    } else {
                        exoPlayerControls.setControlsVisible(true, true);
                        return;
                    }
                }
                return;
            case 26:
                CityItemHolder cityItemHolder = (CityItemHolder) this.source;
                CityAdapter cityAdapter = cityItemHolder.adapter;
                // A disabled adapter ignores clicks.
                if (cityAdapter.disabled) {
                    return;
                }
                AdapterView.OnItemClickListener onItemClickListener = cityAdapter.itemClickListener;
                if (onItemClickListener != null) {
                    int position = cityItemHolder.position;
                    // The listener gets a null parent view and the holder's position as both
                    // position and id.
                    onItemClickListener.onItemClick(null, view, position, position);
                    return;
                }
                return;
            case 27:
                AutoCompleteTextView instantAutoComplete = (InstantAutoComplete) this.source;
                int autoCompleteFlag = InstantAutoComplete.INITIAL_INDEX;
                // Opens the suggestion list on click, even when nothing has been typed.
                instantAutoComplete.showDropDown();
                return;
            case 28:
                View banner = (ArticleAdView) this.source;
                // Hides the article ad banner.
                banner.setVisibility(View.GONE);
                return;
            default:
                // Any actionType outside 0 to 28, negative values included, ends here and hides an
                // image ad view.
                View notice = (ImageAdView) this.source;
                notice.setVisibility(View.GONE);
                return;
        }
    }
}
