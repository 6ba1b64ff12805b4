package app.core;

import messaging.MessageBus;

/**
 * A posted step by kind: 1 (after a failed rating submit scrolled the list to the first
 * participant without a rating) asks the rating rows on screen to bind again, through the
 * message bus that RatingResultView's observer listens to.
 */
public final class DelayedAction implements Runnable {
    /** The message bus code for "ratings changed, bind the rating rows again". */
    public static final int RATINGS_CHANGED = 56;

    public final int kind;

    public DelayedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            MessageBus.bus.send(RATINGS_CHANGED);
        }
    }
}
