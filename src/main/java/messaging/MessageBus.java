/*
 * Singleton that fans Message objects out to registered Handler.Callback listeners: register and
 * unregister edit a synchronized list, and send copies that list and posts one task on the main
 * looper that calls each listener in registration order. DEFAULT, instance and bus are the same
 * object.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's message bus: a message (what, arg1, obj) sent here reaches every registered listener on
 * the main thread.
 */
public final class MessageBus {

    public static final MessageBus DEFAULT = new MessageBus();
    public static final MessageBus instance = DEFAULT;
    public static final MessageBus bus = DEFAULT;

    private final List<Handler.Callback> listeners = new ArrayList<>();
    private Handler handler;

    private MessageBus() {
    }

    public synchronized void register(Handler.Callback listener) {
        // Duplicates are ignored, so a listener is called at most once per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Handler.Callback listener) {
        listeners.remove(listener);
    }

    public void send(int what) {
        send(Message.obtain(null, what));
    }

    public void send(final Message message) {
        final List<Handler.Callback> targets;
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Because of the copy, listeners may register or unregister during a delivery; one
            // added after this point misses the message.
            targets = new ArrayList<>(listeners);
        }
        handler.post(() -> {
            for (Handler.Callback listener : targets) {
                listener.handleMessage(message);
            }
        });
    }
}
