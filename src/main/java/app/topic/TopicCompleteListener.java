package app.topic;

import app.log.Logger2;
import app.result.ResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Outcome of a topic follow (mode 1) or unfollow (other modes): done, the new state is stored
 * and then handed to the callback; failed, the callback gets the unchanged state.
 */
public final class TopicCompleteListener implements OnCompleteListener<Void> {

    private static final String TAG = "BelsatroTopicManager";

    public final TopicService service;
    public final String topic;
    public final ResultCallback callback;
    public final int mode;

    public TopicCompleteListener(TopicService service, String topic, ResultCallback callback, int mode) {
        this.service = service;
        this.topic = topic;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onComplete(Task<Void> task) {
        boolean follow = mode == 1;
        if (task.isSuccessful()) {
            Logger2.verbose(TAG, "Topic[%s] %s", topic, follow ? "followed" : "unfollowed");
            service.storeFollowing(topic, follow, callback);
            return;
        }
        Logger2.warn(TAG, "Unable to %s topic[%s]: %s", follow ? "follow" : "unfollow", topic, task.getException());
        if (callback != null) {
            callback.onResult(Boolean.valueOf(!follow));
        }
    }
}
