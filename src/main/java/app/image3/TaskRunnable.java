/*
 * Bundles a target, an argument, an index, an extra object and a mode into one Runnable; run()
 * casts them per mode to load an image, deliver a loaded bitmap, report a failed purchase, or send
 * a queued request. Mode 2 and any unlisted mode take the request path, which sends at once when a
 * network is connected and otherwise schedules a retry inside a database transaction. The Runnable
 * in extra runs at the end of that path however it ends.
 */
package app.image3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import java.util.Objects;

import scheduling.Controller;
import transport.Listener;
import scheduling.Sink;

import transport.Request;

import store.Session;
import eventstore.Engine;

import guard.Scheduler;
import guard.RetryException;

import errors.ErrorHandler;

import time.Clock;

import app.callback.CallbackDispatcher;

import app.billing.PendingPurchaseCallback;

/**
 * Runs one of several deferred calls, selected by mode.
 */
public final class TaskRunnable implements Runnable {

  public final Object target;
  public final Object argument;
  public final int mode;
  public final int index;
  public final Object extra;

  public TaskRunnable(Object target, Object argument, int index, Object extra, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
    this.index = index;
    this.extra = extra;
  }

  /**
   * Fixes mode 1 and puts the key in extra, the bitmap in argument and the height in index, the
   * slots mode 1 reads.
   */
  public TaskRunnable(BitmapCallback target, String imageKey, Bitmap bitmap, int availableHeight) {
    this.mode = 1;
    this.target = target;
    this.extra = imageKey;
    this.argument = bitmap;
    this.index = availableHeight;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        ((ImageLoader) target).loadImage(index, (Context) argument, (String) extra);
        return;
      case 1:
        ((BitmapCallback) target).onBitmapLoaded((String) extra, (Bitmap) argument);
        return;
      case 3:
        ((PendingPurchaseCallback)   target).onFailure((BelsatroPurchaseData) argument);
        return;
      default:
    Runnable onFinish;
    Controller taskManager = (Controller) target;
      Request item = (Request) argument;
      onFinish = (Runnable) extra;
      Listener sink = taskManager.listener;
      Scheduler eventDispatcher = taskManager.scheduler;
      // A RetryException thrown in this block schedules attempt index + 1, and the finally block
      // runs onFinish in every case.
      try {
        Session taskStorage = taskManager.session;
        Objects.requireNonNull(taskStorage);
        // Storage work runs through the engine's exclusive call before the network is checked.
        CallbackDispatcher storageCallback = new CallbackDispatcher(taskStorage, 26);

        ((Engine) eventDispatcher).runExclusive(storageCallback);
        ConnectivityManager connectivityManager = (ConnectivityManager) taskManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo(); // Null when no network is available
        // With a connected network the request is sent using the current attempt index.
        if (activeNetwork != null && activeNetwork.isConnected()) {
          taskManager.send(item, index);
        } else {
          Engine engine = (Engine) eventDispatcher;
          SQLiteDatabase taskDb = engine
                .getDatabase();
          final ErrorHandler nh = new ErrorHandler(4);

          Clock clock = (Clock) engine.clock;
          long start = clock.now();
          // Begins a transaction, retrying every 50 ms while the database is locked; once the lock
          // timeout measured from start has passed, the lock exception goes to the error handler.
          while (true) {
            try {
              taskDb.beginTransaction();
            } catch (SQLiteDatabaseLockedException e) {
              // Retry while the database stays locked, until the timeout passes
              if (clock.now() < engine.config.lockTimeout + start) {
                SystemClock.sleep(50L);
                continue;
              }
              nh.apply(e);
            }
            try {
              ((Sink) sink).schedule(item, index + 1, false);
              taskDb.setTransactionSuccessful();

            } finally {
              taskDb.endTransaction();
            }
            break;
          }
        }
      } catch (RetryException e) {
        // Schedule the next attempt
        ((Sink) sink).schedule(item, index + 1, false);
      } finally {
        onFinish.run();
      }
  }
    }
}
