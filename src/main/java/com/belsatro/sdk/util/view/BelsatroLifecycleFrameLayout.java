/*
 * A frame layout that registers itself as a lifecycle observer on its context and runs callbacks,
 * set by the caller, at start and destroy. Registration is tried in the constructors and again on
 * attach while not observing. It is removed on detach and on destroy. The observing flag records
 * whether the last start or stop succeeded. An optional log tag, from XML or setLogTag, turns on
 * debug logging of each lifecycle event under a CLF-prefixed tag.
 */
package com.belsatro.sdk.util.view;

import app.datastore.ResourceAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

public class BelsatroLifecycleFrameLayout extends FrameLayout implements DefaultLifecycleObserver {
   /**
    * Runs in onDestroy after observing has been stopped; when null, nothing runs.
    */
   public Runnable destroyRunnable;
   public String logTag = null;
   /**
    * True after a successful start and false after a successful stop; onAttachedToWindow checks it
    * so it does not register twice.
    */
   public boolean observing = false;
   /**
    * Runs on every onStart, and a lifecycle can reach ON_START many times.
    */
   public Runnable startRunnable;

   public BelsatroLifecycleFrameLayout(Context context) {
      super(context);
      this.startLifecycleObserving();
   }

   public BelsatroLifecycleFrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      if (attrs != null) {
         // Attribute index 0 of attrIdsB is read as the log tag, and the array is recycled right
         // after.
         TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsB, 0, 0);
         this.logTag = attributes.getString(0);
         attributes.recycle();
      }

      this.startLifecycleObserving();
   }

   // Only logs when a log tag has been set
   public final void logDebug(String message, Object... args) {
      if (!TextUtils.isEmpty(this.logTag)) {
         Logger2.print(this.getLogTag(), message, 0, false, args);
      }
   }

   public final void startLifecycleObserving() {
      // Registration goes through BelsatroUtil's lifecycle helper with this view's context. On
      // failure only a warning is logged and observing keeps its value, so a later attach tries
      // again.
      if (BelsatroUtil.lifecycle().startContextLifecycleObserving(this.getContext(), this)) {
         this.logDebug("Started observing lifecycle");
         this.observing = true;
      } else {
         Logger2.warn(this.getLogTag(), "Unable to observe to Lifecycle");
      }

   }

   @Override
   public final void onCreate(LifecycleOwner owner) {
      this.logDebug("Observer: onCreate()");
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      this.logDebug("Observer: onDestroy()");
      // Observing is stopped before the destroy callback runs, so after a successful stop the
      // callback sees observing already false.
      if (BelsatroUtil.lifecycle().stopContextLifecycleObserving(this.getContext(), this)) {
         this.observing = false;
      } else {
         Logger2.warn(this.getLogTag(), "Was unable to stop lifecycle observing");
      }

      Runnable onDestroy = this.destroyRunnable;
      if (onDestroy != null) {
         onDestroy.run();
      }

   }

   @Override
   public final void onStart(LifecycleOwner owner) {
      this.logDebug("Observer: onStart()");
      Runnable onStart = this.startRunnable;
      if (onStart != null) {
         onStart.run();
      }

   }

   @Override
   public void onStop(LifecycleOwner owner) {
      this.logDebug("Observer: onStop()");
   }

   @Override
   public void onResume(LifecycleOwner owner) {
      this.logDebug("Observer: onResume()");
   }

   @Override
   public void onPause(LifecycleOwner owner) {
      this.logDebug("Observer: onPause()");
   }

   public LifecycleOwner getLifecycleOwner() {
      Context context = this.getContext();
      // Returns null when the context is not itself a LifecycleOwner, as with a plain
      // ContextWrapper.
      return context instanceof LifecycleOwner ? (LifecycleOwner)context : null;
   }

   public String getLogTag() {
      // Example: tag "feed" gives "CLF-feed", a null tag gives "CLF", and an empty tag gives
      // "CLF-".
      StringBuilder builder = new StringBuilder("CLF");
      String suffix;
      if (this.logTag != null) {
         suffix = "-" + this.logTag;
      } else {
         suffix = "";
      }

      builder.append(suffix);
      return builder.toString();
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // A detach stops observing, so a view that is detached and attached again registers here
      // once more.
      if (!this.observing) {
         this.startLifecycleObserving();
      }

   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Observing stops on every detach, and the flag lets a later attach register again.
      if (BelsatroUtil.lifecycle().stopContextLifecycleObserving(this.getContext(), this)) {
         this.observing = false;
      } else {
         Logger2.warn(this.getLogTag(), "Was unable to stop lifecycle observing");
      }

   }

   public void setLogTag(String logTag) {
      this.logTag = logTag;
   }

   public void setOnDestroy(Runnable destroyRunnable) {
      this.destroyRunnable = destroyRunnable;
   }

   public void setOnStart(Runnable startRunnable) {
      this.startRunnable = startRunnable;
   }
}
