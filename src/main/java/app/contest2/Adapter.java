package app.contest2;

import android.content.Context;

import app.contest.vote.VoteService;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.datastore.ErrorListener;
import app.image3.DispatchTask;
import app.log.TaggedLogger;
import app.model.ResourcePool;
import app.participation.ParticipantOrder;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import tasks.TaskCallable;

/**
 * The contest Loader: loads a contest (with its vote counts) and its participants (or one
 * participant) from the cache and the server as tracked steps, keeps the participants sorted and
 * updated by votes, and hands contest and participants to the listener once every step is done.
 */
public final class Adapter extends TaggedLogger {
    public final Context context;
    public final String contestKey;
    public final String key;
    public String participantKey;
    public BelsatroContestData contest;
    public final List participants = Collections.synchronizedList(new ArrayList());
    public ParticipantOrder participantOrder;
    /** How long cached contest and participants stay valid. */
    public long cacheTime = TimeUnit.HOURS.toMillis(1);
    /** How old stored vote counts may be before they are fetched again. */
    public long voteCountUpdateInterval = TimeUnit.MINUTES.toMillis(1);
    /** Results are handed on only while active. */
    public boolean active = true;
    /** Cached data is handed on before the server answers. */
    public boolean useCache = true;
    /** The server is asked even when the cache is fresh. */
    public boolean enabled;
    /** The next load asks the server whatever the cache holds. */
    public boolean invalidated;
    public boolean loading;
    public ContestDataListener listener;
    public ErrorListener errorListener;
    public TasksListener tasksListener;
    public final HashMap<FutureTask, String> tasks = new HashMap<>();
    public final VoteChangeListener voteListener = new VoteChangeListener(this, 1);

    public Adapter(Context context, String contestKey) {
        super("ContestLoader");
        this.context = context;
        this.contestKey = contestKey;
        this.key = contestKey;
    }

    /** Starts the contest step and the participants step. */
    public void load() {
        boolean fromServer = enabled || invalidated || !useCache;
        invalidated = false;
        setLoading(true);
        VoteService.getInstance().addListener(contestKey, null, voteListener);
        FutureTask contestTask = new FutureTask<>(new TaskCallable(1));
        addTask(contestTask, "Contest");
        CachedDataLoader contestLoader = DataHelpers.createContestHelper(contestKey);
        // The server is asked when the cache is empty or stale, and at once when fromServer.
        contestLoader.cacheTimeoutMs = fromServer ? 0 : cacheTime;
        contestLoader.dataConsumer = new ContestLoadCallback(this, contestTask, true);
        contestLoader.errorListener = new FetchResultCallback(this, contestTask, 0);
        FutureTask participantsTask = new FutureTask<>(new TaskCallable(3));
        addTask(participantsTask, "Participants");
        CachedDataLoader participantsLoader = participantKey != null
                ? DataHelpers.createParticipantHelper(participantKey)
                : DataHelpers.createParticipantsHelper(contestKey, participantOrder);
        participantsLoader.cacheTimeoutMs = contestLoader.cacheTimeoutMs;
        participantsLoader.dataConsumer = new FetchResultCallback(this, participantsTask, participantKey != null ? 2 : 1);
        participantsLoader.errorListener = new FetchResultCallback(this, participantsTask, 0);
        contestLoader.refreshFromServer(true);
        participantsLoader.refreshFromServer(true);
    }

    public void addTask(FutureTask task, String name) {
        synchronized (tasks) {
            tasks.put(task, name);
        }
        logDebug("addTask(%s)", name);
    }

    /** Ends a step; when none is left the listeners hear the contest and participants. */
    public void completeTask(FutureTask task, boolean success, String message) {
        boolean allDone;
        synchronized (tasks) {
            if (tasks.remove(task) == null) {
                return;
            }
            allDone = tasks.isEmpty();
        }
        task.run();
        logDebug("completeTask(%s): %s", success, message);
        if (allDone) {
            setLoading(false);
            notifyParticipantsChanged();
            ResourcePool.post(new DispatchTask(12, this, new ArrayList(participants)));
        }
    }

    /** The vote counts are in: the participants are sorted by them. */
    public void onVotesLoaded() {
        logDebug("onVotesLoaded()");
        refresh();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setParticipants(List list) {
        synchronized (participants) {
            participants.clear();
            participants.addAll(list);
        }
    }

    /** Sorts the participants by the contest's order and hands them on. */
    public void refresh() {
        synchronized (participants) {
            VoteService.sortParticipants(contest, participants, 1);
        }
        notifyParticipantsChanged();
    }

    /** Hands contest and participants to the listener on the main thread once no step is running. */
    public void notifyParticipantsChanged() {
        synchronized (tasks) {
            if (!tasks.isEmpty()) {
                return;
            }
        }
        final ArrayList copy = new ArrayList(participants);
        ResourcePool.post(() -> {
            if (active && listener != null) {
                listener.onContestData(contest, copy);
            }
        });
    }

    public void logDebug(String message, Object... args) {
        debug(message, args);
    }
}
