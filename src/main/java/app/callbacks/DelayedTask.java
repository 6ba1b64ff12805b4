/*
 * Runnable that carries a target, a task type and a millisecond value, and when run does one
 * deferred job chosen by the type. The millisecond value acts as a retry delay, an init argument
 * or an age limit, depending on the job. Type 0 retries ContentFragment's content phase with
 * doubling delays, 1 initialises Realm, 2 reschedules a resource factory and 3 prunes an image
 * loader's cache. Any other type dispatches a player event.
 */
package app.callbacks;

import android.content.Context;

import app.article.ArticleEventTask;
import app.image3.ImageLoader;
import app.log.Logger2;
import app.model.Controller2;
import app.model.ResourcePool;
import app.player.PlayerHolder;
import app.player.events.PlayerEventDispatcher;
import app.player.events.PlayerEventTime;
import callback.ResourceFactory;

import com.belsatro.sdk.db.realm.BelsatroRealm;

import java.io.File;

public final class DelayedTask implements Runnable {

    public final int taskType;
    public final Object target;
    /**
     * Its meaning depends on taskType; for type 0 it is the delay this run was posted with.
     */
    public final long delayMs;

    public DelayedTask(Object target, int taskType, long delayMs) {
        this.taskType = taskType;
        this.target = target;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ContentFragment fragment = (ContentFragment) target;
                fragment.logWarning("startContentPhaseWithDelay(%d) no activity available", delayMs);

                // Trace from startContentPhase2: attempts run after 100, 200 and 400 ms. When the
                // 400 ms run still finds no activity, 400 is not below 300, so retrying stops.
                if (delayMs < 300) {
                    fragment.startContentPhaseWithDelay2(2 * delayMs);
                } else {
                    Logger2.print(
                            fragment.logTag,
                            "startContentPhaseWithDelay(%d) no activity, no more retry",
                            1,
                            false,
                            delayMs);
                }

                break;
            }
            case 1:
                BelsatroRealm.initRealm((Context) target, delayMs);
                break;
            case 2:
                // Doubles the interval handed to ResourcePool.retryWithDelay.
                ResourcePool.retryWithDelay((ResourceFactory) target, 2 * delayMs);
                break;
            case 3: {
                ImageLoader loader = (ImageLoader) target;
                File cacheDir = loader.cacheDir;
                // Only a readable directory is scanned, and a null listFiles result skips
                // deletion. Each file is checked against the value as the age limit. An exception
                // stops the remaining files and is logged.
                if (cacheDir != null && cacheDir.canRead() && loader.cacheDir.isDirectory()) {
                    File[] files = loader.cacheDir.listFiles();
                    if (files != null) {
                        try {
                            for (File file : files) {
                                loader.deleteOlderThan(file, delayMs);
                            }
                        } catch (Exception e) {
                            loader.logError(e, "Problem deleting children");
                        }
                    }
                }
                break;
            }
            default: {
                // The target must be a Controller2 owned by a PlayerHolder. Event 1010 is
                // dispatched at the dispatcher's current event time, carrying an ArticleEventTask
                // built from that time and the value.
                PlayerHolder holder = (PlayerHolder) ((Controller2) target).owner;
                PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) holder.player.eventDispatcher;
                PlayerEventTime eventTime = dispatcher.currentEventTime();
                dispatcher.dispatch(eventTime, 1010, new ArticleEventTask(eventTime, 5, delayMs));
                break;
            }
        }
    }
}
