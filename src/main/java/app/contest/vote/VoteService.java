/*
 * Decides whether free or paid votes are still possible, records votes and ratings in Realm, and
 * queues them per participant for the backend. applyVote writes GivenVote rows, updates the
 * participant's and the contest's vote counts, merges the change into that participant's
 * PendingVote and notifies registered listeners. Unless the change came from the backend, it then
 * schedules a delayed update through scheduleUpdate. sendPendingVote turns a PendingVote into a
 * rating request or a vote request. This class touches the pendingVotes, scheduledUpdates and
 * listeners maps only inside blocks synchronized on the map itself, and getInstance requires the
 * static instance to be set first.
 */
package app.contest.vote;

import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;

import app.billing.ShopTask;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.bridge.TaggedCallback;

import callback2.IndexedCallback;
import callback2.IndexedRealmTask;

import adapters.ResultAdapter;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import app.contest.vote.VoteListener;

import app.model.Controller2;
import app.model.ResourcePool;

import app.log.TaggedLogger;

import requests.RatingRequest;
import requests.VoteRequest;

import app.result.ResultCallback;

import app.sdk.MultiplexCallback;

import sorting.ParticipantComparator;

import firebase.sync.TaskRunnable;

import app.util.StringUtils;

import ui.LoginHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps track of local votes and ratings and sends pending votes to the backend.
 */
public final class VoteService extends TaggedLogger {
	/**
	 * Values for PendingVote.voteType. sendPendingVote sends both rating types as rating requests
	 * and any other type, including voteonly, as a vote request.
	 */
	private static final String VOTE_TYPE_SUB_RATING = "sub_rating";
	private static final String VOTE_TYPE_RATING = "rating";
	private static final String VOTE_TYPE_VOTE_ONLY = "voteonly";
	/**
	 * Assigned from outside this class; getInstance throws IllegalStateException while it is null.
	 */
	public static VoteService instance;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the service. scheduleUpdate uses it to delay backend updates.
	 */
	public final Handler handler = new Handler();
	public final HashSet<String> pendingKeys = new HashSet<>();
	/**
	 * Keyed by participant key, so all unsent votes for one participant merge into a single
	 * PendingVote.
	 */
	public final HashMap<String, PendingVote> pendingVotes = new HashMap<>();
	/**
	 * Holds one VoteRunnable per participant key, so a repeated schedule cancels and re-posts the
	 * same runnable.
	 */
	public final HashMap<String, VoteRunnable> scheduledUpdates = new HashMap<>();
	/**
	 * Maps a participant key, a contest key or another association key to its listeners.
	 * notifyListeners reads the participant's key and the contest's key.
	 */
	public final HashMap<String, HashSet<VoteListener>> listeners = new HashMap<>();
	/**
	 * Static and keyed by contest key, so every instance shares its answers. queryVoteAllowed
	 * answers from it without a Realm read whenever the key is present.
	 */
	public static final HashMap<String, Boolean> votePermissionCache = new HashMap<>();
	public Controller2 backendClient;
	/** Asked to sign the user in when a vote or rating needs it; without one such votes are dropped. */
	public LoginHandler loginHandler;
	public ResultCallback readCallback;

	/**
	 * Get VoteService instance.
	 */
	public static VoteService getInstance() {
		if (null == instance) {
			throw new IllegalStateException("VoteService not initialized");
		}
		return instance;
	}

	/**
	 * Returns next free vote time or -1 if no next time
	 */
	public static long getNextFreeVoteTime(Realm realm, String contestKey, String participantKey) {
		// Stays -1 when the contest, its config or its renew settings are missing, and also when
		// neither the cooldown mode nor the days-between mode applies.
		long timeInMs = -1;
		BelsatroContestData contestData = BelsatroContestData.getContest(realm, contestKey);

		if (contestData == null || contestData.getContestConfig() == null || contestData.getContestConfig().getRenewFreeVote() == null) {
			return timeInMs;
		}
		int cooldown = contestData.getContestConfig().getRenewFreeVote().getCooldown();
		int daysBetween = contestData.getContestConfig().getRenewFreeVote().getDaysBetween();
		Date hoursAndMinutes = contestData.getContestConfig().getRenewFreeVote().getTime();
		GivenVote latestVote = null;

		// Cooldown mode takes precedence. With a contest-wide free vote limit, the latest
		// renew-relevant vote of the whole contest is used; otherwise the latest one for the given
		// participant is used.
		if (cooldown > 0) {				//Do cooldown methods
			if (contestData.getMaxFreeVotesInContest() > 0) {
				RealmResults<GivenVote> renewRelevantVotes = GivenVote.getRenewRelevantVotesContestByCooldown(realm, contestData);
				if (!renewRelevantVotes.isEmpty()) {
					latestVote = renewRelevantVotes.last();
				}

			} else if (!TextUtils.isEmpty(participantKey)) {
				BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
				if (participant != null) {
					RealmResults<GivenVote> renewRelevantVotes = GivenVote.getRenewRelevantVotesParticipantCooldown(realm, contestData, participant);
					if (!renewRelevantVotes.isEmpty()) {
						latestVote = renewRelevantVotes.last();
					}
				}
			}

			// cooldown is added to epoch milliseconds, so it is read as milliseconds: a last vote
			// at 1,000,000 ms with cooldown 60,000 gives 1,060,000. With no earlier vote the
			// result stays -1.
			if (latestVote != null) {
				Date latestVoteTime = latestVote.getTimestamp();
				Date nextVoteTime = new Date(latestVoteTime.getTime() + cooldown);
				timeInMs = nextVoteTime.getTime();
			}
		} else if (daysBetween > 0 && hoursAndMinutes != null) {		//Do daysBetween methods
			long lastRenewResetTime = BelsatroRenewFreeVote.getLastRenewResetTime(daysBetween, hoursAndMinutes).getTime();
			long nextVoteTime = lastRenewResetTime + TimeUnit.DAYS.toMillis(daysBetween);
			timeInMs = nextVoteTime;
		}

		return timeInMs;
	}

	/**
	 * A hidden star grows from 0.2 to 1.3, settles at 1 and fades in over 400 ms. A visible star
	 * that is not mine (null counts as not mine) pulses to 1.3 and back over 264 ms. A visible
	 * star that is mine is not animated.
	 */
	public static void animateStar(BelsatroVoteCountStar starView, Boolean isMyStar) {
		// Do not animate if star is already animating
		if (BelsatroUtil.view().isAnimating(starView)) return;

		if (starView.getVisibility() != View.VISIBLE) {
			// Star not visible: Animate "increase star"
			PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.3f, 1f);
			PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.3f, 1f);
			PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);

			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(starView, holderScaleX, holderScaleY, holderAlpha);
			anim.setDuration(400);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());

			anim.start();
		} else if (isMyStar == null || !isMyStar) {
			// Star already visible: Animate "fill star"
			PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
			PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);

			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(starView, holderScaleX, holderScaleY);
			anim.setDuration(264);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());

			anim.start();
		}
	}

	/**
	 * Builds a shop click action that carries the contest's shop key, the contest key and the
	 * participant key, then launches it. Both arguments must be non-null because their keys are
	 * read directly.
	 */
	public static void openShop(BelsatroContestData contestData, BelsatroParticipantData participant) {
		ImageClickListener shopAction = new ImageClickListener();
		shopAction.type = "shop";
		String shopKey = contestData.getShopKey();
		BaseBundle extras = shopAction.extras;
		extras.putString("intent_shop_key", shopKey);
		shopAction.setContestKey(contestData.getKey());
		extras.putString("intent_participant_key", participant.getKey());
		shopAction.launch();
	}

	/**
	 * Returns false for a missing or stopped contest. The contest's my-votes data must exist, and
	 * so must a given participant's, because their free counts are read before any branch.
	 */
	public static boolean canVoteFree(Realm realm, BelsatroContestData contestData, BelsatroParticipantData participantData) {
		if (null == contestData || !contestData.isRunning()) return false;

		BelsatroMyVotes participantMyVotes;
		int contestFreeVotes = contestData.getVoteCountData().getMyVotes().getFreeCount();
		int participantFreeVotes = 0;

		if (null != participantData) {
			participantMyVotes = participantData.getVoteCountData().getMyVotes();
			participantFreeVotes = participantMyVotes.getFreeCount();
		}

		// With renewal enabled, the answer comes from the renew-relevant GivenVote queries against
		// the contest re-read from the realm by key, not from the lifetime counters that the else
		// branch uses.
		if (contestData.isRenewEnabled()) {
			if (contestData.isRunning()) {
				BelsatroRenewFreeVote renewFreeVote = contestData.getContestConfig().getRenewFreeVote();
				if (renewFreeVote == null) {
					return false;
				}
				int cooldown = renewFreeVote.getCooldown();
				if (cooldown > 0) {			//Do cooldown methods
					String cooldownContestKey = contestData.getKey();
					String cooldownParticipantKey = participantData != null ? participantData.getKey() : null;

					final BelsatroContestData cooldownContestData = BelsatroContestData.getContest(realm, cooldownContestKey);

					if (cooldownContestData == null || cooldownContestData.getContestConfig().getRenewFreeVote() == null) {
						return false;
					}

					int participantFreeVotesRenewCooldown = 0;
					BelsatroParticipantData cooldownParticipant = BelsatroParticipantData.getContestParticipant(realm, cooldownParticipantKey);
					if (cooldownParticipant != null) {
						participantFreeVotesRenewCooldown = GivenVote.getRenewRelevantVotesParticipantCooldown(realm, cooldownContestData, cooldownParticipant).size();
					}

					// With a contest-wide limit, a free vote is possible only while the contest
					// has no renew-relevant vote at all. Even then, the per-participant cap must
					// be -1 (unlimited) or the participant's renew-relevant count must be below
					// it.
					if (cooldownContestData.getMaxFreeVotesInContest() > 0) {		//contest limit present
						int allContestFreeVotesRenewCooldown = GivenVote.getRenewRelevantVotesContestByCooldown(realm, cooldownContestData).size();

						if (allContestFreeVotesRenewCooldown < 1) {
							if (cooldownContestData.getMaxFreeVotesPerParticipant() == -1) {
								return true;
							} else if (participantFreeVotesRenewCooldown < cooldownContestData.getMaxFreeVotesPerParticipant()) {
								return true;
							}
						}
					} else {
						// Without a contest limit the participant must exist. The vote is allowed
						// when the cap is unlimited, when the lifetime free count is below the
						// cap, or, once the cap is reached, when the participant has no
						// renew-relevant vote. Example: cap 3, free count 3 and no relevant vote
						// give true; one relevant vote gives false.
						if (cooldownParticipant == null)
							return false;

						BelsatroMyVotes participantVoteCountData = cooldownParticipant.getVoteCountData().getMyVotes();

						if (cooldownContestData.getMaxFreeVotesPerParticipant() == -1) {
							return true;
						} else if (participantVoteCountData.getFreeCount() < cooldownContestData.getMaxFreeVotesPerParticipant()) {
							return true;
						} else if (participantFreeVotesRenewCooldown < 1) {
							return true;
						}
					}
				} else {			//Do daysBetween methods
					// Mirrors the cooldown branch but uses the day-interval queries, and returns
					// false unless daysBetween is positive and a reset time is set.
					String daysBetweenContestKey = contestData.getKey();
					String daysBetweenParticipantKey = participantData != null ? participantData.getKey() : null;

					final BelsatroContestData daysBetweenContestData = BelsatroContestData.getContest(realm, daysBetweenContestKey);

					if (daysBetweenContestData == null || daysBetweenContestData.getContestConfig().getRenewFreeVote() == null) {
						return false;
					}

					BelsatroRenewFreeVote renewFreeVoteDaysBetween = daysBetweenContestData.getContestConfig().getRenewFreeVote();
					int daysBetween = renewFreeVoteDaysBetween.getDaysBetween();
					Date hoursAndMinutes = renewFreeVoteDaysBetween.getTime();

					if (daysBetween <= 0 || hoursAndMinutes == null) {
						return false;
					}

					RealmResults<GivenVote> renewRelevantVotesDaysBetween = GivenVote.getRenewRelevantVotesContestByDayInterval(realm, daysBetweenContestData);
					int participantFreeVotesRenewDaysBetween = 0;

					BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, daysBetweenParticipantKey);
					if (participant != null) {
						participantFreeVotesRenewDaysBetween = GivenVote.getRenewRelevantVotesParticipantDayInterval(realm, daysBetweenContestData, participant).size();
					}

					if (daysBetweenContestData.getMaxFreeVotesInContest() > 0) {	//contest limit present
						if (renewRelevantVotesDaysBetween.size() < 1) {
							if (daysBetweenContestData.getMaxFreeVotesPerParticipant() == -1) {
								return true;
							} else if (participantFreeVotesRenewDaysBetween < daysBetweenContestData.getMaxFreeVotesPerParticipant()) {
								return true;
							}
						}
					} else {
						if (participant == null)
							return false;

						BelsatroMyVotes participantVoteCountData = participant.getVoteCountData().getMyVotes();

						if (daysBetweenContestData.getMaxFreeVotesPerParticipant() == -1) {
							return true;
						} else if (participantVoteCountData.getFreeCount() < daysBetweenContestData.getMaxFreeVotesPerParticipant()) {
							return true;
						} else if (participantFreeVotesRenewDaysBetween < 1) {
							return true;
						}
					}
				}
			} else {
				return false;
			}
		} else {
			// Without renewal, -1 means no limit: a contest limit of 5 with 5 free votes already
			// given returns false. With a null participant only the contest limit is checked.
			if (contestData.getMaxFreeVotesInContest() != -1 && contestFreeVotes >= contestData.getMaxFreeVotesInContest())
				return false;
			if (participantData != null) {
				return contestData.getMaxFreeVotesPerParticipant() == -1 || participantFreeVotes < contestData.getMaxFreeVotesPerParticipant();
			} else {
				return true;
			}
		}
		// Reached when no case in the renew branches allowed the vote.
		return false;
	}

	/**
	 * The shop is offered once the free votes are used up where paid votes are allowed and still
	 * possible for the participant.
	 */
	public static boolean shouldOfferShop(BelsatroContestData contestData, BelsatroParticipantData participantData) {
		// canVotePaid also requires a running contest and a non-null participant, so a null
		// participant gives false here.
		return contestData.isPaidVoteAllowed() && canVotePaid(contestData, participantData);
	}

	/**
	 * Whether I have given the participant a vote or rating.
	 */
	public static boolean hasVoted(BelsatroContestData contestData, BelsatroParticipantData participantData) {
		// Null-safe: a missing participant, missing vote count data or missing my-votes entry each
		// give false.
		return participantData != null && participantData.getVoteCountData() != null
			&& participantData.getVoteCountData().getMyVotes() != null
			&& participantData.getVoteCountData().getMyVotes().getTotalCount() > 0;
	}

	public static boolean canVotePaid(BelsatroContestData contestData, BelsatroParticipantData participantData) {
		// Applies the same limit rule as the non-renew free case, using paid counts: -1 means
		// unlimited, and a per-participant cap of 2 with 2 paid votes gives false.
		if (null == contestData || null == participantData || !contestData.isRunning()) return false;
		int contestPaidVotes = contestData.getVoteCountData().getMyVotes().getPaidCount();
		int participantPaidVotes = participantData.getVoteCountData().getMyVotes().getPaidCount();

		if (contestData.getMaxPaidVotesInContest() != -1 && contestPaidVotes >= contestData.getMaxPaidVotesInContest())
			return false;

		return contestData.getMaxPaidVotesPerParticipant() == -1 || participantPaidVotes < contestData.getMaxPaidVotesPerParticipant();
	}

	public static void sortParticipants(BelsatroContestData contestData, List<BelsatroParticipantData> participants, int spanCount) {
		if (contestData == null || participants == null || participants.isEmpty()) {
			return;
		}

		// The contest config must be non-null. Hidden votes always use comparator 9 regardless of
		// order. Otherwise participated uses comparator 7, and any other sorted order uses
		// RatingComparator when a rating config exists, else comparator 8.
		String order = contestData.getContestConfig().getParticipantOrder();

		if (!contestData.isVotesHidden()) {
			if ("participated".equals(order)) {
				Collections.sort(participants, new ParticipantComparator(7));
			} else if (!"running_number".equals(order) || 1 == spanCount) {
				// running_number order is only re-sorted when spanCount is 1
				BelsatroRatingConfig ratingConfig = contestData.getContestConfig().getRating();

				if (ratingConfig != null) {
					Collections.sort(participants, new RatingComparator(ratingConfig, 0));
				} else {
					Collections.sort(participants, new ParticipantComparator(8));
				}
			}
		} else {
			Collections.sort(participants, new ParticipantComparator(9));
		}
	}

	public static void dispatchVoteResult(Realm realm, BelsatroContestData contestData, BelsatroParticipantData participantData, MultiplexCallback callback, JSONObject errorJson) {
		if (contestData == null || participantData == null) {
			return;
		}

		BelsatroContestData detachedContest;
		BelsatroParticipantData detachedParticipant;

		// Managed Realm objects are copied out so the posted task holds plain objects. With a null
		// realm, the caller's objects are passed on unchanged.
		if (null != realm) {
			detachedContest = contestData.isManaged() ? realm.copyFromRealm(contestData) : contestData;
			detachedParticipant = participantData.isManaged() ? realm.copyFromRealm(participantData) : participantData;
		} else {
			detachedContest = contestData;
			detachedParticipant = participantData;
		}

		// Without a callback nothing is posted, although the copies above are still made.
		if (callback != null) {
			ResourcePool.post(new ShopTask(callback, detachedContest, detachedParticipant, errorJson, 3));
		}
	}

	/**
	 * Calculates the average rating of the given participant, scaled to the maximum rating of the rating config.
	 *
	 * @param participant Participant which average rating is to be calculated
	 *
	 * @return the participant's average rating, or 0 when the participant has no voters.
	 */
	public static float calculateAverageRating(
		BelsatroRatingConfig ratingConfig, BelsatroParticipantData participant
	) {

		VoteCountData participantVoteCount = participant.getVoteCountData();

		// Divides in float after the cast: a total of 12 from 4 voters gives 3, divided by
		// maxPerParticipant 10 gives 0.3, and times maxRating 5 gives 1.5. A unique voter count of
		// zero returns 0 instead of dividing.
		float averageRating = 0L < participantVoteCount.getUniqueVoterCount()
			? participantVoteCount.getTotalVoteCount() / (float) participantVoteCount.getUniqueVoterCount() / ratingConfig.getMaxPerParticipant() * ratingConfig.getMaxRating()
			: 0F
		;

		return averageRating;
	}

	/**
	 * Returns the keys of participants with pending votes.
	 */
	public final Set<String> getPendingParticipantKeys() {
		Set<String> pendingParticipants;
		// Copies the keys under the lock, so callers can iterate the result while other threads
		// change pendingVotes.
		synchronized (pendingVotes) {
			pendingParticipants = new HashSet<>(pendingVotes.keySet());
		}
		return pendingParticipants;
	}

	public final void sendVoteAsync(String contestKey, String participantKey, VoteListener listener, boolean removeVote) {
		// The transaction runs asynchronously, so this method returns before the vote is stored.
		BelsatroRealmHelper.transaction(new VoteTransaction(this, participantKey, contestKey, removeVote, listener)).runTransactionAsync();
	}

	/**
	 * Realm helper transaction with specific contest and participant.
	 *
	 * @param realm the Realm context to use
	 * @param contestData target contest
	 * @param participantData target participant
	 * @param voteCount how many free votes are given
	 * @param paidVoteCount how many paid votes are given
	 * @param listener called back for target participant
	 * @param remoteChange when {@code true} backend is not updated with modifications.
	 */
	public final void applyVote(
		final Realm realm,
		final BelsatroContestData contestData,
		final BelsatroParticipantData participantData,
		final int voteCount,
		final int paidVoteCount,
		final VoteListener listener,
		boolean remoteChange
	) {
		// Collects the ids of the GivenVote rows created below; they are passed to the scheduled
		// update.
		final List<String> ids = new ArrayList<>();

		// Creates one GivenVote per vote, free votes first: voteCount 2 and paidVoteCount 1 give
		// types 0, 0, 1. A total of zero or less creates no rows, but the counters below still
		// change.
		for (int i = 0; i < voteCount + paidVoteCount; i++) {
			// 0 = free vote, 1 = paid vote
			int type;
			if (i < voteCount) {
				type = 0;
			} else {
				type = 1;
			}

			final GivenVote givenVote = new GivenVote();
			String id = UUID.randomUUID().toString();
			ids.add(id);
			givenVote.setVoteId(id);
			givenVote.setType(type);
			givenVote.setParticipantKey(participantData.getKey());
			givenVote.setContestKey(participantData.getContestKey());
			givenVote.setTimestamp(new Date());
			// copyToRealmOrUpdate needs an open write transaction on realm, so this method must
			// run inside one.
			realm.copyToRealmOrUpdate(givenVote);
		}

		String contestKey = contestData.getKey();
		String participantKey = participantData.getKey();

		VoteCountData voteCounts = participantData.getVoteCountData();

		/* Update my votes */
        BelsatroMyVotes currentVotes = voteCounts.getMyVotes();
        // Counts are clamped at 0, so a removal larger than the stored count leaves 0; for
        // example, 1 free vote minus 2 gives 0.
        int freeVotes = Math.max(currentVotes.getFreeCount() + voteCount, 0);
        int paidVotes = Math.max(currentVotes.getPaidCount() + paidVoteCount, 0);
        currentVotes.setFreeCount(freeVotes);
        currentVotes.setPaidCount(paidVotes);
        currentVotes.setTotalCount(freeVotes + paidVotes);

		// Saves the participant's raw unique voter count from before this change on my-votes.
		int previousUniqueVoterCount = voteCounts.getRawUniqueVoterCount();
		currentVotes.setPreviousUniqueVoterCount(previousUniqueVoterCount);

        // The object returned by copyToRealm is the one attached back to voteCounts.
        currentVotes = realm.copyToRealm(currentVotes);
        voteCounts.setMyVotes(currentVotes);
        voteCounts.setTotalVoteCount(Math.max(0, voteCounts.getTotalVoteCount() + voteCount + paidVoteCount));
        participantData.setVoteCountData(realm.copyToRealmOrUpdate(voteCounts));
		realm.copyToRealmOrUpdate(participantData);

		VoteCountData contestVoteCounts = contestData.getVoteCountData();

		/* Update my votes */
        currentVotes = contestVoteCounts.getMyVotes();
		// Uses the same clamping as for the participant, and the total is recomputed from the
		// clamped counts.
		currentVotes.setFreeCount(Math.max(0, currentVotes.getFreeCount() + voteCount));
		currentVotes.setPaidCount(Math.max(0, currentVotes.getPaidCount() + paidVoteCount));
        currentVotes.setTotalCount(currentVotes.getFreeCount() + currentVotes.getPaidCount());

		// The participant's and the contest's totals both move with the change.
		contestVoteCounts.setTotalVoteCount(contestVoteCounts.getTotalVoteCount() + voteCount + paidVoteCount);
		// Stamps the contest counts with the time of this local change.
		contestVoteCounts.setInternalUpdateTime(new Date());

		currentVotes = realm.copyToRealm(currentVotes);
		contestVoteCounts.setMyVotes(currentVotes);
		contestData.setVoteCountData(realm.copyToRealmOrUpdate(contestVoteCounts));
		realm.copyToRealmOrUpdate(contestData);

		PendingVote pending;
		// Lookup, creation and update happen under one lock, so two votes for the same participant
		// cannot each create their own PendingVote.
		synchronized (pendingVotes) {
			pending = pendingVotes.get(participantKey);
			if (pending == null) {
				String pendingId = UUID.randomUUID().toString();
				// A new PendingVote is always typed voteonly and takes the contest's verification.
				// An existing one keeps the type and verification it was created with.
				pending = new PendingVote(
                        contestKey,
                        participantKey,
                        VOTE_TYPE_VOTE_ONLY,
                        contestData.getVeri()
				);
			}

            BelsatroRatingConfig ratingConfig = contestData.getContestConfig().getRating();

            // allRatingsRequired changes only when the contest has a rating config.
            if (ratingConfig != null) {
                pending.allRatingsRequired = ratingConfig.isAllRatingsRequired();
            }

			// Counts add up across calls until the vote is sent; for example, two calls with 1
			// free vote each leave freeCount 2.
			pending.freeCount += voteCount;
			pending.paidCount += paidVoteCount;
			pendingVotes.put(participantKey, pending);
		}
		verbose("onVote[%s] free[%d] star[%d]", participantKey, voteCount, paidVoteCount);
		// Listeners are notified before any backend update is scheduled, and they are notified for
		// remote changes too.
		notifyListeners(realm, contestData, participantData, listener, voteCount, paidVoteCount);
		if (!remoteChange) {
			scheduleUpdate(participantKey, new TaskRunnable(ids, 4));
		}
	}

	public final void queryVoteAllowed(BelsatroContestData contestData, ResultCallback callback) {
		final String key = contestData.getKey();
		// A cached answer reaches the callback synchronously on the calling thread. Otherwise the
		// answer arrives later from an asynchronous Realm read.
		Boolean cached = votePermissionCache.get(key);

		if (null != cached) {
			callback.onResult(cached);
			return;
		}

		// Takes a snapshot of the pending participant keys now and hands it to the read task.
		final Set<String> keys = getPendingParticipantKeys();
		BelsatroRealmHelper
			.read((BelsatroRealmHelper.BelsatroTransaction) new IndexedRealmTask(this, key, contestData, keys, 1))
			.onResult(new ResultAdapter(callback, 2))
			.runTransactionAsync();
	}

	public final JSONObject createErrorJson(int errorCode, String title, String description) {
		JSONObject error = new JSONObject();
		// If a JSONException occurs, a warning is logged and the object is returned with whatever
		// fields were already set.
		try {
			error.put("error_code", errorCode);
			error.put("title", title);
			error.put("description", description);
		} catch (JSONException e) {
			warn("Error creating Error JSON");
		}
		return error;
	}

	public final void readContestAsync(final String participantKey, JSONObject error, final MultiplexCallback mid) {
		final String key = participantKey;
		// Runs asynchronously and hands the participant key, error and callback to the read task.
		BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new IndexedRealmTask(this, key, mid, error, 3)).runTransactionAsync();
	}

	public final void sendPendingVote(PendingVote pendingVote, final DispatchingResultCallback callback) {

		String contestKey = pendingVote.contestKey;
		String voteType = pendingVote.voteType;
		// Both rating types go through RatingRequest, which receives freeCount and the
		// sub-ratings. Any other type goes through VoteRequest with the free and paid counts.
		switch (voteType) {
			case VOTE_TYPE_SUB_RATING:
			case VOTE_TYPE_RATING:
				RatingRequest subRatingObject = new RatingRequest(
					contestKey,
					pendingVote.participantKey,
					pendingVote.freeCount,
					pendingVote.subRatings,
					pendingVote.verification
				);
				// Failures are routed with the PendingVote, and results continue through
				// FetchContinuation, which also receives the caller's callback.
				subRatingObject.errorCallback = new IndexedCallback(22, this, pendingVote);
				subRatingObject.resultCallback = new FetchContinuation(this, pendingVote, contestKey, pendingVote.participantKey, callback);
				subRatingObject.execute();
				break;
			default:
				verbose("sendPendingVoteToBackend");
				VoteRequest votesObject = new VoteRequest(
					pendingVote.freeCount, pendingVote.paidCount,
					contestKey,
					pendingVote.participantKey,
					pendingVote.verification
				);
				// The caller's callback receives the vote result through a ResultAdapter.
				votesObject.resultCallback = new ResultAdapter(callback, 3);
				votesObject.execute();

				break;
		}
	}

	public final void removeListener(String voteTarget, String associationKey, VoteListener listener) {
		// A blank association key falls back to voteTarget, the same rule addListener uses, so a
		// listener is removed under the key it was added with.
		if (StringUtils.isBlank(associationKey)) {
			associationKey = voteTarget;
		}
		synchronized (listeners) {
			HashSet<VoteListener> listenerSet = listeners.get(associationKey);
			if (listenerSet != null && listenerSet.remove(listener)) {
				listeners.put(associationKey, listenerSet);
			}
		}
	}

	public final void scheduleUpdate(final String participantKey, final TaskRunnable updater) {
		synchronized (scheduledUpdates) {
			// Cancel previous updater (cool down)
			VoteRunnable runnable = scheduledUpdates.get(participantKey);
			// When a participant already has a runnable, it is reused with the updater it was
			// built with, and the updater passed in this call is not used.
			if (runnable == null) {
				runnable = new VoteRunnable(this, participantKey, updater);
			}
			// Removing before re-posting restarts the 500 ms delay, so votes in quick succession
			// lead to one run 500 ms after the last of them.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 500L);
			scheduledUpdates.put(participantKey, runnable);
		}
	}

	public final void saveRating(final String voteType, final String participantKey, String verification, final Integer starRating, final HashMap<String, Integer> subRatings, final VoteListener listener, final MultiplexCallback callback, boolean remoteChange) {
		final String key = participantKey;

		// Nothing is stored when there is neither a star rating nor a non-empty sub-rating map.
		if (null == starRating && (subRatings == null || subRatings.isEmpty())) {
			verbose("No rating or subRating given");
			return;
		}

		// The transaction runs asynchronously. On success the tagged callback runs with the key
		// and verification; on error ResetRatingTransaction runs with the verification.
		BelsatroRealmHelper
			.transaction(new RatingTransaction(this, key, verification, callback, subRatings, starRating, voteType, listener, remoteChange))
			.onSuccess(new TaggedCallback(this, key, verification, 3))
			.onError(new ResetRatingTransaction(this, verification))
			.runTransactionAsync();
	}

	public final void submitRating(String participantKey, String verification, Integer my, HashMap<String, Integer> subRatings, VoteListener listener, MultiplexCallback callback) {
		// Chooses rating when sub-ratings are null or empty and sub_rating otherwise, and always
		// passes false for remoteChange.
		this.saveRating(
			(subRatings == null || subRatings.isEmpty()) ? VOTE_TYPE_RATING : VOTE_TYPE_SUB_RATING,
			participantKey,
			verification,
			my, subRatings, listener, callback,
			false
		);
	}

	public final void addListener(String voteTarget, String associationKey, VoteListener listener) {
		if (StringUtils.isBlank(associationKey)) {
			associationKey = voteTarget;
		}
		// The set is created on first use. Because it is a HashSet, adding the same listener twice
		// keeps one entry.
		synchronized (listeners) {
			HashSet<VoteListener> listenerSet = listeners.get(associationKey);
			if (listenerSet == null) {
				listenerSet = new HashSet<>();
			}
			listenerSet.add(listener);
			listeners.put(associationKey, listenerSet);
		}
	}

	/**
	 * Notify all vote listeners of given vote target.
	 */
	public final void notifyListeners(
		Realm realm, BelsatroContestData contestData, BelsatroParticipantData participantData,
		VoteListener sender, int voteCount, int paidVoteCount
	) {
		// Works on detached copies, so the posted runnables hold no live Realm objects.
		contestData = realm.copyFromRealm(contestData);
		participantData = (participantData != null ? realm.copyFromRealm(participantData) : null);

		final int countTotal = voteCount + paidVoteCount;
		final HashSet<VoteListener> participantListeners = new HashSet<>();
		final HashSet<VoteListener> contestListeners = new HashSet<>();
		// The listener sets are copied under the lock and the runnables are posted after it is
		// released. A listener that adds or removes listeners therefore does not change the sets
		// being iterated.
		synchronized (listeners) {
			if (participantData != null) {
				HashSet<VoteListener> set = listeners.get(participantData.getKey());
				if (set != null && !set.isEmpty()) {
					participantListeners.addAll(set);
				}
			}
			HashSet<VoteListener> contest = listeners.get(contestData.getKey());
			if (contest != null && !contest.isEmpty()) {
				contestListeners.addAll(contest);
			}

			HashSet<VoteListener> advertiser = listeners.get(contestData.getKey());
			if (advertiser != null && !advertiser.isEmpty()) {
				contestListeners.addAll(advertiser);
			}
		}
		// A listener registered under both the participant key and the contest key is posted once
		// from each set. The sender is posted as well, even if it is also registered. The three
		// groups pass 0, 1 and 2 as the last argument.
		for (VoteListener listener : participantListeners) {
			ResourcePool.post(new ContestActionRunnable(listener, contestData, participantData, countTotal, 0));
		}
		for (VoteListener listener : contestListeners) {
			ResourcePool.post(new ContestActionRunnable(listener, contestData, participantData, countTotal, 1));
		}
		if (sender != null) {
			ResourcePool.post(new ContestActionRunnable(sender, contestData, participantData, countTotal, 2));
		}
	}

}
