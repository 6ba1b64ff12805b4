package app.convention.view;

import android.os.Handler;
import android.os.Message;

import app.contest.ParticipantRenderer;

/**
 * A message-bus listener that rebuilds a view by kind: 1 binds a participant card again (a
 * rating result row after the ratings changed). Other kinds' areas add theirs.
 */
public final class RebuildRunnable implements Handler.Callback {
    public final Object target;
    public final int kind;

    public RebuildRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (kind == 1) {
            ((ParticipantRenderer) target).bindData();
        }
        return false;
    }
}
