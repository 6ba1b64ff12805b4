/*
 * Serves as several callbacks at once, and what target, request and timestamp hold depends on the
 * interface method that runs. As a confirm callback it pages through timeslot fetches: kind 0
 * drives a convention view, any other kind drives a sync listener, and each follows the next-page
 * token until it is empty. apply adds a dropped-event count to a SQLite row and creates the row
 * when none matches. then and e pass the stored values on to calls on the target, and the map
 * constructor prepares the then case.
 */
package app.convention.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.log.Logger2;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.convention.FetchTimeslotsRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import sync.ConventionSyncListener;

import io.realm.Realm;

import app.util.StringUtils;

import app.request.ConfirmCallback;

import java.util.HashMap;
import java.util.Map;

public final class ConventionFetchTask implements ConfirmCallback, g4.b_2, f4.h_2, b5.k_2, Continuation {

    public final long timestamp;
    public final Object request;
    public final Object target;
    public final int kind;

    /**
     * The fields are cast to different types by each entry point. The caller must therefore pair
     * target and request with the method that will run, or the cast throws ClassCastException.
     */
    public ConventionFetchTask(Object target, Object request, long timestamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
        this.timestamp = timestamp;
    }

    /**
     * Fixes kind at 5 and stores the map as request, for use by then().
     */
    public ConventionFetchTask(U7.h_2 target, long timestamp, HashMap request) {
        kind = 5;
        this.target = target;
        this.timestamp = timestamp;
        this.request = request;
    }

    @Override
    public Object apply(Object result) {
        // Here target is the log source, request supplies the reason, and timestamp is the number
        // of dropped events to add, not a time.
        String logSource = (String) target;
        c4.c_2 reason = (c4.c_2) request;
        long droppedCount = timestamp;
        SQLiteDatabase database = (SQLiteDatabase) result;
        Cursor cursorResult = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(reason.a)});
        // When the select finds no row, a new row starts at the given count. Otherwise the stored
        // count is increased, e.g. a stored 3 with 2 dropped becomes 5.
        if (!((Boolean) f4.j_2.H(cursorResult, new N3.e_2(11))).booleanValue()) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", Integer.valueOf(reason.a));
            values.put("events_dropped_count", Long.valueOf(droppedCount));
            database.insert("log_event_dropped", (String) null, values);
        } else {
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + droppedCount + " WHERE log_source = ? AND reason = ?", new String[]{logSource, Integer.toString(reason.a)});
        }
        return null;
    }

    @Override
    public void onConfirm(boolean success) {
        switch (kind) {
            case 0: {
                BelsatroConventionView view = (BelsatroConventionView) target;
                FetchTimeslotsRequest fetchTimeslotsRequest = (FetchTimeslotsRequest) request;
                // A failed page clears the convention's stored update time in a background Realm
                // transaction, because ConventionViewTask's execute runs whatever its kind. Paging
                // below still goes on.
                if (!success) {
                    BelsatroRealmHelper.transaction((Realm.Transaction) new ConventionViewTask(view, 7)).runTransactionAsync();
                }

                String nextToken = fetchTimeslotsRequest.nextToken;
                // A non-empty token means more pages remain. The view requests the next page, and
                // this callback returns without reloading or ending the fetch task.
                if (!StringUtils.isEmpty(nextToken)) {
                    view.requestConventionData(nextToken);
                    break;
                }

                // After the last page, the elapsed time since this callback's timestamp is logged,
                // the visible mode is reloaded, and the fetch task is ended.
                Logger2.info("ConventionView", "Convention Timeslots fetched [%s]", BelsatroUtil.time().logTimeFrom(timestamp));
                if (view.conventionList.getVisibility() == View.VISIBLE) {
                    view.loadTimeslots();
                } else {
                    view.loadTimeline();
                }
                view.endTask("task_fetch_timeslots");
                break;
            }

            default: {
                ConventionSyncListener listener1 = (ConventionSyncListener) target;
                FetchTimeslotsRequest request1 = (FetchTimeslotsRequest) request;
                String nextToken = request1.nextToken;
                // Last page: marks a reload as pending and notifies the listener.
                if (StringUtils.isEmpty(nextToken)) {
                    Logger2.info(listener1.getTag(), "Convention Timeslots fetched [%s]", BelsatroUtil.time().logTimeFrom(timestamp));
                    listener1.reloadPending = true;
                    listener1.notifyListener();
                    return;
                }
                // Each further page gets a new callback with a fresh timestamp and kind 1. The
                // time logged at the end therefore covers only the final page request.
                final long fetchTimestamp = System.currentTimeMillis();
                FetchTimeslotsRequest fetchRequest = new FetchTimeslotsRequest(listener1.conventionId, nextToken);
                fetchRequest.confirmCallback = new ConventionFetchTask(listener1, fetchRequest, fetchTimestamp, 1);
                fetchRequest.subscribe();
            }
        }
    }

    @Override
    public Object e() {
        e4.f_2 controller = (e4.f_2) target;
        Z3.i_2 request1 = (Z3.i_2) request;
        // This path reads the stored timestamp as an offset: it is added to a value obtained
        // through the controller, and the sum goes on with the request.
        long timestamp = ((h4.c_2) controller.g).a() + this.timestamp;
        f4.j_2 engine = (f4.j_2) controller.c;
        engine.g(new J1.f_2(timestamp, request1));
        return null;
    }

    @Override
    public void invoke(Object result) {
        // Nothing to do.
    }

    @Override
    public Object then(Task task) {
        U7.h_2 holder = (U7.h_2) target;
        Map map = (Map) request;
        return holder.b(this.timestamp, task, map);
    }
}
