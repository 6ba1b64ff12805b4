package app.topic;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/** Once messaging is ready: subscribes to the topic (kind 8) or unsubscribes from it (other kinds). */
public final class TopicTask implements SuccessContinuation<FirebaseMessaging, Void> {

    public final String topic;
    public final int kind;

    public TopicTask(String topic, int kind) {
        this.topic = topic;
        this.kind = kind;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        if (kind == 8) {
            return messaging.subscribeToTopic(topic);
        }
        return messaging.unsubscribeFromTopic(topic);
    }
}
