/*
 * Carries a deferred job as an opcode plus three untyped arguments, so one Runnable class can
 * carry unrelated work: emoji font loading, billing verification, contest voting, image loading,
 * preference writes, view transitions, shop pricing and playback rendering. run() switches on the
 * opcode and casts first, second and third to the types that case expects. A caller must therefore
 * pair each opcode with arguments of matching types, or a ClassCastException appears only when the
 * job runs. Several cases pass results on by posting further runnables to ResourcePool rather than
 * calling back directly.
 */
package emoji.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.anim.TransitionInfo;
import app.billing.BillingManager;
import app.billing.PurchaseRequest;
import app.result.ResultCallback;
import app.callback2.EpicenterImpl;
import fragment.TaggedCallback;
import app.callback2.TransitionAnimationInfo;
import app.callback2.TransitionManager;
import fragment.EffectOperation;
import app.campaign.ClickHandler;
import app.util.Checks;
import app.util.ColorParser;
import app.concurrent.TaskFuture;
import app.constants.ConstantsHolder;
import app.content.ContentList;
import app.content.ContentSource;
import app.content.ContentUtils;
import app.contest.ParticipantAdapter;
import app.contest.vote.CallbackRunnable;
import app.contest.vote.ParticipantVoteCheck;
import app.contest.vote.PendingVote;
import app.contest.vote.VoteService;
import app.contest2.Adapter;
import app.event.Handler;
import app.event.Payload;
import app.font.TypefaceLoader;
import app.image.UploadImageRequest;
import app.image3.DispatchTask;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;
import app.media.ContentItem;
import app.media.Listener;
import app.model.BackendFactoryRegistry;
import app.model.Controller2;
import app.model.ProductInfo;
import app.model.ResourcePool;
import app.billing2.PurchaseQueryListener;
import app.billing2.ShopManager;
import app.http.FontProviderHolder;
import app.playback.Holder;
import app.playback.Player;
import app.playback.PlayerBase;
import app.playback.PlayerHandle;
import app.playback.RenderBinder;
import app.playback.Track;
import prefs.Preferences;
import com.android.billingclient.api.ProductDetails;
import app.render.Batch;
import app.render.Renderer;
import app.render.RenderRequest;
import app.render.RenderState;
import app.render.RenderTarget;
import app.request.RequestData;
import app.session.SessionState;
import app.share.ShareTask;
import app.store.PackagesCallback;
import app.shop.PendingPurchaseCallback;
import app.shop3.PurchaseEventListener;
import app.shop3.ShopSubscriptionFragment;
import sorting.ParticipantComparator;
import app.sql.SqlExecutor;
import status.ResponseStatusUtil;
import app.support.VoteActions;
import app.upload.ImageUploadFragment;
import app.upload.ParticipantSaveTask;
import app.upload.UploadCallback;
import app.util.StringUtils;
import app.video.player.FontProviderFactory;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs one of several deferred actions; {@code opcode} selects the action and
 * {@code first}, {@code second} and {@code third} carry its arguments.
 */
public final class DispatchRunnable implements Runnable {
	/**
	 * Values 0 to 28 have their own case in run(); every other value falls to the default branch.
	 */
	public final int opcode;
	/**
	 * Untyped on purpose: each case casts these fields to its own argument types, and nothing is
	 * checked before run() executes.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	/**
	 * The opcode comes last, after the three arguments, and nothing is validated here.
	 */
	public DispatchRunnable(Object first, Object second, Object third, int opcode) {
		this.opcode = opcode;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Opcode 0 builds the device font provider and starts an asynchronous metadata load on the
	 * given executor. The executor is shut down on both outcomes: ExecutorShutdownCallback does it
	 * once the load reports back, and the catch block does it when creating the provider or
	 * starting the load throws.
	 */
	private final void initFontProvider() {
		final FontProviderHolder fontProviderHolder = (FontProviderHolder) this.first;
		final EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
		final ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
		fontProviderHolder.getClass();
		try {
			final AuthCallbacks callbacks = FontProviderFactory.create((Context) fontProviderHolder.context);
			// A missing provider is turned into an exception so that the catch below reports it
			// through callback.onFailed, like any other failure.
			if (callbacks == null) {
				throw new RuntimeException(
						"EmojiCompat font provider not available on this device.");
			}
			FontProviderImpl impl = (FontProviderImpl) callbacks.loader;
			// The executor is stored under the loader's lock before load() starts, so the
			// assignment is published to any thread that later takes the same lock.
			synchronized (impl.lock) {
				impl.executor = executor;
			}
			callbacks.loader.load(new ExecutorShutdownCallback(callback, executor));
		} catch (Throwable throwable) {
			callback.onFailed(throwable);
			executor.shutdown();
		}
	}

	/**
	 * Opcode 5 waits on the verification future. Then, under the billing manager's lock, it
	 * retires the purchase request and reports the outcome to every registered listener.
	 */
	private final void dispatchLoadResult() {
		BillingManager billingManager = (BillingManager) this.first;
		Future future = (TaskFuture) this.second;
		PurchaseRequest purchaseRequest = (PurchaseRequest) this.third;
		int i = BillingManager.flags;
		billingManager.getClass();
		boolean verified = false;
		try {
			// get() blocks the running thread until verification finishes; an interruption or a
			// failed computation counts as not verified.
			verified = (Boolean) future.get();
		} catch (InterruptedException | ExecutionException e) {
			verified = false;
		}
		// One lock covers the lookup, the removal and the notification, so the request table and
		// the listener list are handled as one step.
		synchronized (billingManager.lock) {
			ProductInfo packageItem = VoteActions.toProductInfo(purchaseRequest.details);
			String packageName = packageItem.id;
			PurchaseRequest activeRequest = billingManager.findRequest(packageName);
			// This is an identity comparison: the entry is removed only if it is still this exact
			// request, so a newer request registered for the same product id stays in place.
			if (activeRequest == purchaseRequest) {
				billingManager.removeRequest(packageName);
			}
			SessionState.get().getClass();
			ArrayList<app.billing.PurchaseListener> listeners =
					(ArrayList<app.billing.PurchaseListener>) billingManager.listeners;
			// Listeners run while the lock is held, and each receives the same product info and
			// verified flag.
			for (app.billing.PurchaseListener listener : listeners) {
				listener.onResult(packageItem, verified);
			}
		}
	}

	/**
	 * Opcode 18 drains the queued votes and decides whether they may be submitted for this
	 * contest.
	 */
	private final void submitContestRatings2() {
		VoteService voteService = (VoteService) this.first;
		BelsatroContestData contestData = (BelsatroContestData) this.second;
		ResultCallback resultRunnable = (ResultCallback) this.third;
		ArrayList pending;
		// The queue is copied and cleared under its own lock. Votes queued after this point wait
		// for a later call, and the copy can be iterated without holding the lock.
		synchronized (voteService.pendingVotes) {
			pending = new ArrayList(voteService.pendingVotes.values());
			voteService.pendingVotes.clear();
		}
		BelsatroContestConfig contestConfig = contestData.getContestConfig();
		BelsatroRatingConfig ratingConfig = contestConfig.getRating();
		boolean ratingsRequired = false;
		if (ratingConfig != null) {
			ratingsRequired = ratingConfig.isAllRatingsRequired();
		}
		boolean permitSubmit = ratingsRequired;
		// When all ratings are required, submission needs at least one pending vote per
		// participant: with 5 participants, 5 or more pending votes permit it and 4 do not.
		// Without that rule, or without a rating config, submission is always permitted.
		if (ratingsRequired) {
			if (pending.size() >= contestData.getParticipantCount()) {
				permitSubmit = true;
			} else {
				permitSubmit = false;
			}
		} else {
			permitSubmit = true;
		}
		// The callback is stored on the service before any vote is sent, and it is cleared again
		// when submission is refused.
		voteService.readCallback = resultRunnable;
		String contestKey = contestData.getKey();
		// The decision is cached per contest key in a map reached through the class, not through
		// this service instance.
		VoteService.votePermissionCache.put(contestKey, permitSubmit);
		if (permitSubmit) {
			for (PendingVote vote : (ArrayList<PendingVote>)pending) {
				voteService.sendPendingVote(vote, null);
			}
		} else {
			// On refusal the drained votes are not sent, and the callback is notified instead
			// through a posted shop3.DispatchRunnable with code 1.
			voteService.readCallback = null;
			ResourcePool.post(new app.shop3.DispatchRunnable(resultRunnable, 1));
		}
		voteService.log("submitContestRatings() c[%s]: %d isSubmitted: %s", new Object[] {
			contestData.getKey(), pending.size(), permitSubmit
		});
	}

	@Override
	public final void run() {
		// Each case casts the three arguments to its expected types, performs one action and
		// returns.
		switch (this.opcode) {
			case 0:
				initFontProvider();
				return;
			case 1: {
				List list = (List) this.first;
				EffectOperation operation = (EffectOperation) this.second;
				TransitionManager transitionManager = (TransitionManager) this.third;
				Checks.checkParameterNotNull(list, "$awaitingContainerChanges");
				Checks.checkParameterNotNull(operation, "$operation");
				Checks.checkParameterNotNull(transitionManager, "this$0");
				// The operation acts only while it is still awaiting its container change.
				// Removing it first means a second run for the same operation does nothing.
				if (list.contains(operation)) {
					list.remove(operation);
					View view = operation.fragment.getView();
					int i = operation.finalState;
					Checks.checkParameterNotNull(view, "view");
					ColorParser.apply(i, view);
				}
				return;
			}
			case 2: {
				EpicenterImpl epicenterImpl = (EpicenterImpl) this.first;
				View view = (View) this.second;
				Rect rect = (Rect) this.third;
				// impl is only checked for null; the view and rect go to the static
				// EpicenterImpl.computeBounds.
				Checks.checkParameterNotNull(epicenterImpl, "$impl");
				Checks.checkParameterNotNull(rect, "$lastInEpicenterRect");
				EpicenterImpl.computeBounds(view, rect);
				return;
			}
			case 3: {
				TransitionManager transitionManager = (TransitionManager) this.first;
				View view = (View) this.second;
				TransitionInfo transitionInfo = (TransitionAnimationInfo) this.third;
				Checks.checkParameterNotNull(transitionManager, "this$0");
				Checks.checkParameterNotNull(transitionInfo, "$animationInfo");
				// The container ends the view's transition before the animation info is marked
				// complete, so completion is signalled only after that step.
				transitionManager.container.endViewTransition(view);
				transitionInfo.complete();
				return;
			}
			case 4: {
				SqlExecutor sqlExecutor = (SqlExecutor) this.first;
				String string = (String) this.second;
				List list2 = (List) this.third;
				Checks.checkParameterNotNull(sqlExecutor, "this$0");
				Checks.checkParameterNotNull(string, "$sql");
				Checks.checkParameterNotNull(list2, "$inputArguments");
				throw null;
			}
			case 5:
				dispatchLoadResult();
				return;
			case 6: {
				BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) this.first;
				String contentKey = (String) this.second;
				BelsatroNavigationData navData = (BelsatroNavigationData) this.third;
				// The pending drawer action is cleared before navigating, so the screen no longer
				// holds it once navigation starts.
				screenActivity.pendingDrawerAction = null;
				screenActivity.openNavigationTarget(contentKey, navData);
				return;
			}
			case 7: {
				ParticipantAdapter participantAdapter = (ParticipantAdapter) this.first;
				BelsatroContestData contestData = (BelsatroContestData) this.second;
				List participants = (List) this.third;
				participantAdapter.getClass();
				int shareTopX = 0;
				BelsatroContestConfig contestConfig = null;
				// The contest style is the default. An ordering config replaces it with its
				// position style and also supplies the adapter's positions.
				if (contestData != null) {
					participantAdapter.style = contestData.getStyle();
					contestConfig = contestData.getContestConfig();
					BelsatroContestOrderingData ordering = contestConfig.getOrdering();
					if (ordering != null) {
						participantAdapter.style = ordering.getPositionStyle();
						participantAdapter.participants = ordering.getPositions();
					}
				}
				if (contestConfig != null) {
					shareTopX = contestConfig.getShareTopX();
				}
				// Sharing needs a participant list and a positive shareTopX. Sorting happens in
				// place, so the caller's list is reordered. The shared slice is capped at the list
				// size: shareTopX 5 with 3 participants shares subList(0, 3).
				if (participants != null && shareTopX > 0) {
					Collections.sort(participants, new ParticipantComparator(3));
					ResourcePool.post(new ShareTask(participantAdapter,
							participants.subList(0, Math.min(shareTopX, participants.size())),
							shareTopX, 2));
				}
				return;
			}
			case 8: {
				ImageUploadFragment imageUploadFragment = (ImageUploadFragment) this.first;
				String participantKey = (String) this.second;
				String fileName = (String) this.third;
				// Sources are tried in order: cropped image upload, then the participant, then an
				// existing image id. The fragment is closed in every case, including when none is
				// set.
				if (imageUploadFragment.imageUri != null) {
					UploadImageRequest request =
							new UploadImageRequest(imageUploadFragment.selectImageRequestId,
									imageUploadFragment.imageUri, participantKey);
					request.confirmCallback = new UploadCallback(imageUploadFragment, 4);
					request.subscribe();
				} else if (!StringUtils.isEmpty(imageUploadFragment.participantKey)) {
					// A participant key on the fragment saves through a Realm transaction tagged
					// 13, and ParticipantSaveTask mode 0 runs on its result.
					BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(13, imageUploadFragment, participantKey))
							.onResult(new ParticipantSaveTask(imageUploadFragment, participantKey, fileName, 0))
							.runTransactionAsync();
				} else {
					String imageId = imageUploadFragment.imageId;
					if (imageId != null && !TextUtils.isEmpty(imageId)) {
						// An existing image id runs ParticipantSaveTask mode 1 as the transaction
						// and mode 2 on its result.
						BelsatroRealmHelper
						.transaction(new ParticipantSaveTask(imageUploadFragment,
								participantKey, fileName, 1))
								.onResult(new ParticipantSaveTask(imageUploadFragment, participantKey, fileName, 2))
								.runTransactionAsync();
					} else {
						Object[] objArray = new Object[0];
						Logger2.print(imageUploadFragment.logTag, "Unknown cropImageView / participant save", 1, false, objArray);
					}
				}
				// close() is called as soon as the chosen request or transaction has been started.
				imageUploadFragment.close();
				return;
			}
			case 9: {
				PurchaseEventListener purchaseEventListener = (PurchaseEventListener) this.first;
				BelsatroPurchaseData purchaseData = (BelsatroPurchaseData) this.second;
				ResultCallback resultRunnable = (ResultCallback) this.third;
				ShopSubscriptionFragment shopSubscriptionFragment = purchaseEventListener.screen;
				// Without purchase data, the title view is hidden (View.GONE) and the active
				// subscription is cleared. With it, the subscription is set, the title is shown
				// (View.VISIBLE) and its click is wired to ClickHandler code 21.
				if (purchaseData == null) {
					Object[] objArray = new Object[0];
					int i = ShopSubscriptionFragment.DEFAULT_VALUE;
					shopSubscriptionFragment.log("No unknown purchases", objArray);
					shopSubscriptionFragment.titleView.setVisibility(8);
					shopSubscriptionFragment.setActiveSubscription(null);
				} else {
					Object[] objArray = new Object[0];
					int i = ShopSubscriptionFragment.DEFAULT_VALUE;
					shopSubscriptionFragment.log("Unknown purchase detected, restore purchase enabled", objArray);
					shopSubscriptionFragment.setActiveSubscription(purchaseData);
					shopSubscriptionFragment.titleView.setVisibility(0);
					shopSubscriptionFragment.titleView.setOnClickListener(new ClickHandler(purchaseEventListener, 21));
				}
				// The callback receives TRUE in both branches, so it signals that the check
				// finished, not that a purchase exists.
				resultRunnable.onResult(Boolean.TRUE);
				return;
			}
			case 10: {
				ImageLoader imageLoader = (ImageLoader) this.first;
				View view = (View) this.second;
				ImageRequest request = (ImageRequest) this.third;
				Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
				imageLoader.getClass();
				// Loads hold the view only weakly, so a pending load does not keep the view alive.
				WeakReference<View> viewRef = new WeakReference<>(view);
				// There are three paths. An immediate request that is already cached is assigned
				// synchronously. An uncached request with a thumbnail shows the thumbnail first.
				// Anything else, including a cached request that is not immediate, is loaded in
				// full.
				if (request.immediate && imageLoader.isCached(request)) {
					imageLoader.log("AssignImmediately[%s]", new Object[] {request.url});
					imageLoader.assign(view, request);
				} else if (!imageLoader.isCached(request) && request.thumbnail != null) {
					// Show the thumbnail first; the full image follows through the callback
					ImageRequest thumbnailRequest = request.thumbnail;
					thumbnailRequest.callback = new app.bridge.TaggedCallback(imageLoader, request, viewRef, 2);
					if (thumbnailRequest.data != null) {
						imageLoader.log("ImageThumbnail[DATA] for[%s]", new Object[] {thumbnailRequest.key});
						imageLoader.assign(view, request.thumbnail);
					} else if (!StringUtils.isEmpty(thumbnailRequest.url)) {
						imageLoader.log("ImageThumbnail[%s]", new Object[] {request.thumbnail.url});
						imageLoader.load(request.thumbnail, viewRef);
					}
				} else {
					imageLoader.load(request, viewRef);
				}
				return;
			}
			case 11: {
				ImageLoader imageLoader = (ImageLoader) this.first;
				ImageRequest request = (ImageRequest) this.second;
				WeakReference viewRef = (WeakReference) this.third;
				Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
				// Loads the request against a view reference the caller already holds, with no
				// cache or thumbnail checks.
				imageLoader.load(request, viewRef);
				return;
			}
			// Cases 12 to 16 each write one preference, and the opcode chooses the value type. The
			// third argument is cast to that type, so a mismatched value throws
			// ClassCastException.
			case 12:
				((Preferences) this.first).putString((String) this.second, (String) this.third);
				return;
			case 13:
				((Preferences) this.first).putBoolean((String) this.second, (Boolean) this.third);
				return;
			case 14:
				((Preferences) this.first).putLong((String) this.second, (Long) this.third);
				return;
			case 15:
				((Preferences) this.first).putInt((String) this.second, (Integer) this.third);
				return;
			case 16:
				((Preferences) this.first).putFloat((String) this.second, (Float) this.third);
				return;
			case 17: {
				BelsatroContestData contestData = (BelsatroContestData) this.first;
				BelsatroParticipantData participantData = (BelsatroParticipantData) this.second;
				ResultCallback resultRunnable = (ResultCallback) this.third;
				VoteService voteService = VoteService.instance;
				boolean participatedInContest = false;
				// The Realm check is read synchronously, and a null result counts as false. The
				// participant counts as having voted if either this stored check or
				// VoteService.hasVoted says so.
				Boolean checkResult = (Boolean) BelsatroRealmHelper.read(new ParticipantVoteCheck(contestData, participantData, 0)).getData();
				if ((checkResult == null || !checkResult) && !VoteService.hasVoted(contestData, participantData)) {
					participatedInContest = false;
				} else {
					participatedInContest = true;
				}
				// The result is posted through ResourcePool rather than delivered here, so the
				// callback runs wherever that pool dispatches.
				ResourcePool.post(new CallbackRunnable(resultRunnable, participatedInContest, 0));
				return;
			}
			case 18:
				submitContestRatings2();
				return;
			case 19: {
				BelsatroStickyHeaderFrame stickyHeaderFrame = (BelsatroStickyHeaderFrame) this.first;
				View view = (View) this.second;
				ViewGroup container = (ViewGroup) this.third;
				int i = BelsatroStickyHeaderFrame.DEFAULT_POSITION;
				stickyHeaderFrame.getClass();
				// Translation is reset so the header sits at its natural offset once it is back in
				// the list.
				view.setTranslationY(0.0F);
				ViewParent parent = view.getParent();
				ViewGroup parentGroup = null;
				if (parent != null) {
					parentGroup = (ViewGroup) parent;
					parentGroup.removeView(view);
				}
				// The container takes the height BelsatroUtil reports for the view before the view
				// is added, so the slot keeps the header's size.
				ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
				layoutParams.height = BelsatroUtil.view().getViewHeight(view);
				container.setLayoutParams(layoutParams);
				container.addView(view);
				Logger2.info("C-StickyHeaderFrame", "Returned to adapter");
				return;
			}
			case 20: {
				TypefaceLoader typefaceLoader = (TypefaceLoader) this.first;
				String fileName = (String) this.second;
				ResultCallback resultRunnable = (ResultCallback) this.third;
				typefaceLoader.getClass();
				// Looks up the font file by name under fontDir. A missing file or a failed decode
				// leaves typeface null.
				File cacheFile = new File(typefaceLoader.fontDir, fileName);
				Typeface typeface = null;
				if (cacheFile.exists()) {
					try {
						typeface = Typeface.createFromFile(cacheFile);
					} catch (Exception e) {
						typefaceLoader.logError(e, "Error creating typeface from file");
					}
				}
				// Only a successful typeface is cached under its file name. The callback is posted
				// either way, and receives null on failure.
				if (typeface != null) {
					synchronized (typefaceLoader.cache) {
						typefaceLoader.cache.put(fileName, typeface);
					}
				}
				ResourcePool.post(new DispatchTask(10, resultRunnable, typeface));
				return;
			}
			case 21: {
				Adapter adapter = (Adapter) this.first;
				List participants = (List) this.second;
				FutureTask futureTask = (FutureTask) this.third;
				// A null list keeps the adapter's current participants. refresh and completion
				// still run, and the task is always completed as successful.
				if (participants != null) {
					adapter.setParticipants(participants);
				}
				adapter.refresh();
				adapter.completeTask(futureTask, true, "Participants load ready");
				return;
			}
			case 22: {
				Adapter adapter = (Adapter) this.first;
				BelsatroParticipantData participantData = (BelsatroParticipantData) this.second;
				FutureTask futureTask = (FutureTask) this.third;
				adapter.getClass();
				// Replaces the adapter's participants with a one-element list; unlike case 21,
				// refresh() is not called here.
				ArrayList<BelsatroParticipantData> participants = new ArrayList<>();
				participants.add(participantData);
				adapter.setParticipants(participants);
				adapter.completeTask(futureTask, true, "Single participant load ready");
				return;
			}
			case 23: {
				ShopManager shopManager = (ShopManager) this.first;
				BelsatroShopData shopData = (BelsatroShopData) this.second;
				PackagesCallback packagesCallback = (PackagesCallback) this.third;
				shopManager.getClass();
				List packages = shopData.getPackages();
				ArrayList approvedPackages = new ArrayList();
				if (packages != null) {
					for (BelsatroShopPackage pkg : (List<BelsatroShopPackage>) packages) {
						String playId = pkg.getPlayId();
						// A package is kept only when its play id is in skippedPlayIds. Its price
						// is updated when product details exist, and the package is kept even when
						// they do not.
						if (shopManager.skippedPlayIds.contains(playId)) {
							ProductDetails product = (ProductDetails) shopManager.productDetailsMap.get(playId);
							if (product != null) {
								String productType = product.getProductType();
								if ("subs".equals(productType)) {
									// Use the highest-priced phase across all offers
									List phases = product.getSubscriptionOfferDetails();
									ProductDetails.PricingPhase bestPrice = null;
									// The running maximum starts at 0 and is replaced only by a
									// strictly higher amount. So a zero-priced phase is never
									// picked, ties keep the first phase seen, and an all-free
									// product leaves the package price unchanged.
									long bestPriceAmount = 0;
									if (phases != null) {
										Iterator iterator = phases.iterator();
										while (iterator.hasNext()) {
											ProductDetails.SubscriptionOfferDetails phasesObj = (ProductDetails.SubscriptionOfferDetails) iterator.next();
											List pricingPhaseList = phasesObj.getPricingPhases().getPricingPhaseList();
											for (ProductDetails.PricingPhase phase : (List<ProductDetails.PricingPhase>) pricingPhaseList) {
												long phasePriceAmount = phase.getPriceAmountMicros();
												if (bestPriceAmount < phasePriceAmount) {
													bestPrice = phase;
													bestPriceAmount = phasePriceAmount;
												}
											}
										}
									}
									if (bestPrice != null) {
										pkg.setPriceString(bestPrice.getFormattedPrice());
										// Micros divided by 10000 gives hundredths of the currency
										// unit: 4,990,000 micros becomes 499.
										pkg.setPrice(bestPriceAmount / 10000);
									}
								} else if ("inapp".equals(productType)) {
									ProductDetails.OneTimePurchaseOfferDetails price = product.getOneTimePurchaseOfferDetails();
									if (price != null) {
										pkg.setPriceString(price.getFormattedPrice());
										pkg.setPrice(price.getPriceAmountMicros() / 10000);
									}
								}
							}
							approvedPackages.add(pkg);
						}
					}
				}
				Object[] objArray = new Object[2];
				objArray[0] = shopData.getKey();
				StringBuilder builder = ResponseStatusUtil.newBuilder("[");
				ArrayList packageList = approvedPackages;
				for (BelsatroShopPackage pkg : (ArrayList<BelsatroShopPackage>)packageList) {
					builder.append(pkg.getPlayId());
					builder.append(", ");
				}
				if (builder.length() > 4) {
					builder.delete(builder.length() - 2, builder.length());
				}
				builder.append("]");
				objArray[1] = builder.toString();
				shopManager.log("notifying for shop[%s] approved packages: %s", objArray);
				// The callback receives the approved list, which may be empty, after the log line.
				packagesCallback.onPackagesLoaded(packageList);
				return;
			}
			case 24: {
				ShopManager shopManager = (ShopManager) this.first;
				String shopKey = (String) this.second;
				PendingPurchaseCallback pendingCallback = (PendingPurchaseCallback) this.third;
				shopManager.getClass();
				// startTime is taken before the query and handed to the listener together with the
				// list it fills and the callback.
				long startTime = System.currentTimeMillis();
				ArrayList pendingPurchases = new ArrayList();
				// The query's listener hands the store's subscriptions on; without subscription
				// support an empty list is handed on at once.
				if (shopManager.areSubscriptionsSupported()) {
					PurchaseQueryListener queryListener = new PurchaseQueryListener(shopManager,
							startTime, pendingPurchases, shopKey, pendingCallback);
					shopManager.queryPurchasesAsync("subs", queryListener);
				} else {
					shopManager.warn("Subscriptions are not supported");
					shopManager.querySubInventory(shopKey, pendingPurchases, pendingCallback);
				}
				return;
			}
			case 25: {
				RenderBinder renderBinder = (RenderBinder) this.first;
				ContentSource contentSource = (ContentSource) this.second;
				ContentItem contentItem = (ContentItem) this.third;
				renderBinder.getClass();
				ContentList list3 = contentSource.toContentList();
				Renderer renderer = (Renderer) renderBinder.renderer;
				PlayerBase playerBase = renderer.player;
				playerBase.getClass();
				RenderState renderState = renderer.state;
				renderState.getClass();
				renderState.items = ContentUtils.copyOf(list3);
				// An empty list leaves firstItem and selectedItem at their previous values; only
				// items is replaced.
				if (!list3.isEmpty()) {
					renderState.firstItem = (ContentItem) list3.get(0);
					contentItem.getClass();
					renderState.selectedItem = contentItem;
				}
				// resolvedItem is computed only while it is unset, so later runs keep the first
				// resolution. The state is then updated from the player's current state.
				if (renderState.resolvedItem == null) {
					renderState.resolvedItem = RenderState.resolve(playerBase, renderState.items, renderState.firstItem, renderState.period);
				}
				renderState.update(((Player) playerBase).currentState());
				return;
			}
			case 26: {
				app.playback.ForwardingListener backendRegistry = (app.playback.ForwardingListener) this.first;
				Pair slotItem = (Pair) this.second;
				Listener listener = (Listener) this.third;
				// The Pair carries the slot index and the item, and the load is forwarded to the
				// renderer behind the player handle's render target.
				RenderTarget renderTarget = ((PlayerHandle) backendRegistry.handle).renderTarget;
				int slotIndex = (Integer) slotItem.first;
				ContentItem item = (ContentItem) slotItem.second;
				Renderer renderer = (Renderer) renderTarget;
				renderer.handleLoad(slotIndex, item, listener);
				return;
			}
			case 27: {
				app.playback.ForwardingListener backendRegistry = (app.playback.ForwardingListener) this.first;
				Pair slotItem = (Pair) this.second;
				Exception exception = (Exception) this.third;
				// Uses the same routing as case 26, but reports the exception for that slot
				// instead of a load.
				RenderTarget renderTarget = ((PlayerHandle) backendRegistry.handle).renderTarget;
				int slotIndex = (Integer) slotItem.first;
				ContentItem item = (ContentItem) slotItem.second;
				Renderer renderer = (Renderer) renderTarget;
				renderer.handleError(slotIndex, item, exception);
				return;
			}
			case 28: {
				Controller2 controller2 = (Controller2) this.first;
				Track track = (Track) this.second;
				RequestData requestData = (RequestData) this.third;
				Holder holder = (Holder) controller2.holder;
				int loopCount = ConstantsHolder.sdkInt;
				holder.getClass();
				Player player = ((Holder) controller2.holder).player;
				player.getClass();
				Renderer renderer = (Renderer) player.renderer;
				// A fresh batch is created, and the request bound to that batch is sent along with
				// it to the renderer.
				Batch batch = renderer.newBatch();
				renderer.send(batch, 1009, new RenderRequest(batch, track, requestData, 0));
				return;
			}
			// Any opcode without its own case, including values above 28 and negative values, is
			// handled as an event error for the payload's index and item.
			default: {
				Payload payload = (Payload) this.first;
				Handler eventHandler = (Handler) this.second;
				Exception exception = (Exception) this.third;
				eventHandler.handleError(payload.index, payload.item, exception);
			}
		}
	}
}
