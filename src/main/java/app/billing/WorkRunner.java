package app.billing;

import androidx.work.impl.WorkDatabase;

import java.util.List;

import app.work.WorkContext;

/** Work scheduling internals (library code left in the first commit): runs work records in order. */
final class WorkRunner {
    static void runAll(WorkContext context, WorkDatabase database, List list) {
        for (Object obj : list) {
            WorkRecord record = (WorkRecord) obj;
            if (record.runInTransaction) {
                database.runInTransaction(() -> record.run(context));
            } else {
                record.run(context);
            }
        }
    }
}
