package app.tasks;

import app.contest.ui.ContestFragment;

/** A posted main-thread step (kind, target, argument): 16 = after a vote went through, the contest screen reads its vote state and countdown again. */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public UiTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((ContestFragment) target).loadContestData();
        }
    }
}
