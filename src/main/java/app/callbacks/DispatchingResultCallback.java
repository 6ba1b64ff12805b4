/*
 * Routes one asynchronous result to a single UI action picked by the integer kind given at
 * construction, casting target to the type that branch expects and obj to the result type it
 * delivers. Each branch reads or writes fields of its target directly, so whoever builds the
 * callback must pair kind and target correctly; a mismatched pair throws ClassCastException on the
 * first result. The branches cover screen tabs, image deletion, panel collapse, activity launch,
 * article backgrounds, rating and vote state, shop purchase, search text, article binding and web
 * embeds, and every branch returns after acting. Any kind outside 0 to 19 reaches the rating
 * result branch.
 */
package app.callbacks;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import app.anim.ValueUpdateListener;
import app.billing.ShopService;
import app.billing2.ShopManager;
import app.bridge.ConvoScreenFragment;
import app.contest.ContestScreen;
import app.contest.vote.VoteRunnable;
import app.contest3.RatingResultView;
import app.convention.view.TimeslotCard;
import app.core.AppContext;
import app.result.ResultCallback;
import app.host.ContestHostActivity;
import app.imagepicker.ui.DismissClickListener;
import app.imagepicker.ui.ImageSelectFragment;
import app.imagepicker.ui.PermissionDialogClickListener;
import app.model.ResourcePool;
import app.profile.ProfileCard;
import app.article.ArticleFragment;
import app.screens.RatingContestFragment;
import app.screens.RatingCountCallback;
import app.shop.ui.ShopPurchaseCallback;
import app.shop2.ShopFragment;
import app.shop3.ShopSubscriptionFragment;
import app.sup.editor.SupArticleScreen;
import app.sup.editor.SupImageAdapter;
import app.ui.CollapsingPanel;
import app.util.StringUtils;
import app.video.WebEmbedVideoLayout;

import com.google.gson.JsonObject;

import app.callback2.C_2;
import app.callback2.z_2;


public final class DispatchingResultCallback implements ResultCallback {
   /**
    * Selects the switch branch in onResult and stays fixed for the lifetime of the instance.
    */
   public final int kind;
   /**
    * Object the result is applied to; its runtime type must match the branch chosen by kind.
    */
   public final Object target;

   public DispatchingResultCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onResult(Object obj) {
      // 8 and 0 are View.GONE and View.VISIBLE; the rating branches hide with GONE, while the vote
      // button branch switches buttonVisibility to 4, View.INVISIBLE.
      int hiddenVisibility = 8;
      int buttonVisibility = 0;
      switch(this.kind) {
      case 0: {
         BelsatroScreenActivity activity = (BelsatroScreenActivity)this.target;
         String tab = (String)obj;
         int phase = BelsatroScreenActivity.PHASE_NONE;
         // A non-empty tab that matches the activity's current screen key schedules ActivityTask
         // kind 3 after 600 ms; any other tab, and a null or empty one, changes nothing.
         if (!StringUtils.isEmpty(tab)) {
            if (tab.equals(activity.getScreenKey())) {
               ResourcePool.postDelayed(new ActivityTask(activity, 3), 600L);
            }
         } else {
            activity.getClass();
         }

         return;
      }
      case 1: {
         z_2 fragment = (ImageSelectFragment)this.target;
         String tab = (String)obj;
         int id = ImageSelectFragment.defaultRequestId;
         Context context = fragment.u();
         // The dialog needs a Context, so nothing is shown when u() returns null; otherwise a
         // cancelable dialog hands the tab and fragment to PermissionDialogClickListener on
         // confirm and uses DismissClickListener on cancel.
         if (context != null) {
            (new AlertDialog.Builder(context)).setTitle(AppContext.getString(R.string.delete_image_title)).setMessage(AppContext.getString(R.string.delete_image_message)).setPositiveButton(R.string.delete_image_confirm, new PermissionDialogClickListener(0, tab, fragment)).setNegativeButton(R.string.delete_image_cancel, new DismissClickListener(0)).setCancelable(true).create().show();
         }

         return;
      }
      case 2: {
         int[] values = new int[2];
         CollapsingPanel panel = (CollapsingPanel)this.target;
         Boolean result = (Boolean)obj;
         values[0] = panel.expandedHeight;
         values[1] = 0;
         // Animates from panel.expandedHeight down to 0 over 400 ms with ease-in-out, and
         // ValueUpdateListener kind 1 receives each intermediate height.
         ValueAnimator animator = ValueAnimator.ofInt(values);
         animator.setInterpolator(new AccelerateDecelerateInterpolator());
         animator.setDuration(400L);
         animator.addUpdateListener(new ValueUpdateListener(panel, 1));
         animator.start();
         // The flag flips at once, before the animation finishes, so code reading collapsed during
         // those 400 ms already sees true.
         panel.collapsed = true;
         return;
      }
      case 3: {
         Context activity = (C_2)this.target;
         Intent intent = (Intent)obj;
         int screenType = ContestScreen.DEFAULT_SCREEN_TYPE;
         // A null intent is ignored rather than passed to startActivity.
         if (intent != null) {
            activity.startActivity(intent);
         }

         return;
      }
      case 4: {
         ArticleFragment fragment = (ArticleFragment)this.target;
         BelsatroArticleData article = (BelsatroArticleData)obj;
         // A missing article falls back to the default background resource; with an article the
         // default color is replaced only when its style carries a non-empty background hex
         // string, which hexToColor converts.
         if (article == null) {
            fragment.rootView.setBackgroundResource(R.color.article_default_background);
         } else {
            int id = ArticleFragment.DEFAULT_ID;
            fragment.getClass();
            int color = AppContext.getColor(R.color.article_default_background);
            BelsatroStyle style = article.getStyle();
            if (style != null) {
               String bgColor = style.getBgColor();
               if (!StringUtils.isEmpty(bgColor)) {
                  color = BelsatroUtil.color().hexToColor(bgColor);
               }
            }

            fragment.rootView.setBackgroundColor(color);
         }

         return;
      }
      case 5: {
         RatingContestFragment fragment = (RatingContestFragment)this.target;
         Boolean result = (Boolean)obj;
         int id = RatingContestFragment.DEFAULT_ID;
         fragment.getClass();
         // Boolean.TRUE.equals maps null to false, so only an explicit true shows votedView and
         // locks the rating input; false or null hide votedView with GONE and re-enable input.
         boolean voted = Boolean.TRUE.equals(result);
         fragment.votedView.setVisibility(voted ? View.VISIBLE : hiddenVisibility);
         fragment.ratingInput.setRatingEnabled(!voted);
         return;
      }
      case 6: {
         RatingCountCallback callback = (RatingCountCallback)this.target;
         Integer count = (Integer)obj;
         callback.getClass();
         // Every guard must pass (a count, participant data, contest data and a rating config);
         // otherwise the bar and text keep their previous values.
         if (count != null) {
            int votes = count;
            RatingContestFragment fragment = callback.fragment;
            if (fragment.participantData != null) {
               BelsatroContestData contestData = fragment.contestData;
               if (contestData != null) {
                  BelsatroRatingConfig rating = contestData.getContestConfig().getRating();
                  if (rating != null) {
                     // The count is cast to float before dividing, so the result keeps its
                     // fraction: 6 votes with a per-participant maximum of 10 and a maximum rating
                     // of 5 give 6 / 10 * 5 = 3.0.
                     float average = (float)votes / rating.getMaxPerParticipant() * rating.getMaxRating();
                     fragment.ratingBar.setRating(average);
                     // "%.1f" formats with the default locale, so the same value shows as "3.0" or
                     // "3,0" depending on the device.
                     fragment.ratingText.setText(String.format("%.1f", Float.valueOf(average)));
                  }
               }
            }
         }

         return;
      }
      case 7: {
         ConventionNotificationSettingsView settingsView = (ConventionNotificationSettingsView)this.target;
         Boolean result = (Boolean)obj;
         int unset = ConventionNotificationSettingsView.UNSET;
         settingsView.getClass();
         // Only an explicit false enters; true and null leave the view unchanged. The layout
         // transition is attached before loadVenueData runs.
         if (result != null && !result) {
            settingsView.pickerContainer.setLayoutTransition(new LayoutTransition());
            settingsView.loadVenueData();
         }

         return;
      }
      case 8: {
         TimeslotCard card = (TimeslotCard)this.target;
         Boolean result = (Boolean)obj;
         int id = TimeslotCard.DEFAULT_ID;
         // The Boolean is forwarded unchanged, null included.
         card.applyState(result);
         return;
      }
      case 9: {
         ConvoScreenFragment fragment = (ConvoScreenFragment)this.target;
         ConvoChannelData channel = (ConvoChannelData)obj;
         int mode = ConvoScreenFragment.DEFAULT_MODE;
         fragment.showChatChannel(channel);
         return;
      }
      case 10: {
         ProfileCard card = (ProfileCard)this.target;
         BelsatroMyProfile profile = (BelsatroMyProfile)obj;
         int id = ProfileCard.DEFAULT_ID;
         card.showProfile(profile);
         return;
      }
      case 11: {
         ShopFragment fragment = (ShopFragment)this.target;
         BelsatroShopPackage shopPackage = (BelsatroShopPackage)obj;
         int flag = ShopFragment.DEFAULT_FLAG;
         // A non-null package means a purchase finished and goes to onPurchaseCompleted. Null
         // instead starts a single-item purchase for the selected package, but only when billing
         // client, shop data, selected package and host activity are all present; otherwise
         // nothing happens.
         if (shopPackage != null) {
            fragment.onPurchaseCompleted(shopPackage);
         } else {
            ContestHostActivity activity = fragment.getHostActivity();
            if (fragment.billingClient != null && fragment.shopData != null && fragment.shopPackage != null && activity != null) {
               // Clearing the label, disabling the button and showing progress stop a second tap
               // from starting another purchase while this one is pending.
               fragment.okButton.setText("");
               fragment.okButton.setEnabled(false);
               fragment.progressBar.setVisibility(View.VISIBLE);
               ShopService provider = fragment.billingClient;
               BelsatroShopData shopData = fragment.shopData;
               BelsatroShopPackage selectedPackage = fragment.shopPackage;
               // This cast assumes the provider is a ShopManager. Any other ShopService throws
               // here.
               ShopManager shopManager = (ShopManager)provider;
               // The purchase data is built with both trailing arguments null and typed
               // "single_item_purchase" before resetIncompletePurchases receives it along with the
               // activity and shop data.
               BelsatroPurchaseData purchaseData = shopManager.createPurchaseData(shopData, selectedPackage, null, null);
               purchaseData.setType("single_item_purchase");
               shopManager.resetIncompletePurchases(activity, purchaseData, shopData);
            }
         }

         return;
      }
      case 12: {
         ShopPurchaseCallback callback = (ShopPurchaseCallback)this.target;
         Boolean result = (Boolean)obj;
         ((ShopSubscriptionFragment)callback.target).useAfterPurchaseNavigation();
         return;
      }
      case 13: {
         BelsatroSearchView searchView = (BelsatroSearchView)this.target;
         String text = (String)obj;
         searchView.searchInput.setText(text);
         return;
      }
      case 14: {
         SupArticleScreen screen = (SupArticleScreen)this.target;
         BelsatroArticleData article = (BelsatroArticleData)obj;
         screen.articleView.bindArticle(article);
         return;
      }
      case 15:
         ((ResultCallback)this.target).onResult(BelsatroArticleData.read((JsonObject)obj));
         return;
      case 16: {
         SupImageAdapter adapter = (SupImageAdapter)this.target;
         // The image string is added before e() is called on the adapter.
         adapter.addImage((String)obj);
         adapter.e();
         return;
      }
      case 17: {
         WebEmbedVideoLayout layout = (WebEmbedVideoLayout)this.target;
         String url = (String)obj;
         BelsatroWebEmbedView embedView = layout.embedView;
         embedView.getClass();
         // Flag 2 is Base64.NO_WRAP, which keeps the encoded CSS on one line so it fits inside the
         // single-quoted JavaScript literal.
         String encodedCss = Base64.encodeToString(".ytp-contextmenu {visibility: hidden;}".getBytes(), 2);
         // The script runs only when the embed view has a WebView; it decodes the CSS with atob,
         // wraps it in a style element and appends it to the page head, hiding elements of the
         // ytp-contextmenu class.
         if (embedView.webView != null) {
            BelsatroUtil.web().evaluateJavascript(embedView.webView, "      function belsatroHandleCSS() {\n      \tvar parent = document.getElementsByTagName('head').item(0);\n      \tvar style = document.createElement('style');\n      \tstyle.type = 'text/css';\n      \tstyle.innerHTML = window.atob('%s');\n      \tparent.appendChild(style);\n      }\n      belsatroHandleCSS();\n", encodedCss);
         }

         return;
      }
      case 18: {
         VoteRunnable voteRunnable = (VoteRunnable)this.target;
         Boolean success = (Boolean)obj;
         voteRunnable.getClass();
         // A null result counts as failure, so the failure callback still runs.
         if (success == null) {
            success = Boolean.FALSE;
         }

         // The sent participant key leaves pendingKeys on both outcomes, before any failure
         // callback runs.
         synchronized(voteRunnable.voteManager.pendingKeys) {
            voteRunnable.voteManager.pendingKeys.remove(voteRunnable.contestId);
         }

         if (!success) {
            Runnable failureCallback = voteRunnable.callback;
            // The failure callback is optional, and a successful vote never runs it.
            if (failureCallback != null) {
               failureCallback.run();
            }
         }

         return;
      }
      case 19: {
         View button = (BelsatroVoteButton)this.target;
         Boolean visible = (Boolean)obj;
         int id = BelsatroVoteButton.DEFAULT_ID;
         // True keeps View.VISIBLE; false and null both give View.INVISIBLE (4), which hides the
         // button but keeps its space in the layout.
         if (visible != null) {
            button.getClass();
            if (!visible) {
               buttonVisibility = 4;
            }
         } else {
            buttonVisibility = 4;
         }

         button.setVisibility(buttonVisibility);
         return;
      }
      // Reached for any kind outside 0 to 19; mirrors kind 5 on RatingResultView, where only an
      // explicit true shows ratingLabel and disables the rating bar.
      default: {
         RatingResultView resultView = (RatingResultView)this.target;
         Boolean result = (Boolean)obj;
         resultView.getClass();
         boolean voted = Boolean.TRUE.equals(result);
         resultView.ratingLabel.setVisibility(voted ? View.VISIBLE : hiddenVisibility);
         resultView.ratingBar.setRatingEnabled(!voted);
         return;
      }
      }
   }
}
