package app.billing;

import app.work.WorkContext;

/** Work scheduling internals (library code left in the first commit): one unit of work, run alone or in a database transaction. */
public abstract class WorkRecord {
    boolean runInTransaction;

    public void setRunInTransaction(boolean runInTransaction) {
        this.runInTransaction = runInTransaction;
    }

    public abstract void run(WorkContext context);
}
