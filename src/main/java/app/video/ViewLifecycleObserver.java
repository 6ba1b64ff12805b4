/*
 * Forwards lifecycle events to one of two targets, chosen by type. For a BelsatroVideoView it only
 * detaches the player from its container on destroy. For a DayHeaderViewHolder it runs the pending
 * action on resume and sets state 1 and flushes on pause. On destroy it also clears the action and
 * pending fields, removes the attach listener and stops observing the view's context.
 */
package app.video;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.view.DayHeaderViewHolder;

import java.lang.ref.WeakReference;

public final class ViewLifecycleObserver implements DefaultLifecycleObserver {
	// 0: target is a BelsatroVideoView, any other value: target is a DayHeaderViewHolder
	public final int type;
	public final Object target;

	public ViewLifecycleObserver(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onCreate(LifecycleOwner owner) {
	}

	@Override
	public final void onResume(LifecycleOwner owner) {
		switch (type) {
			case 0:
				break;
			default:{
				DayHeaderViewHolder holder = (DayHeaderViewHolder)target;
				if (!holder.active) {
					return;
				}

				int state = holder.state;
				// Both tests hold together only when state is exactly 1. State 1 runs the action
				// once and leaves 0; state 3 runs nothing and leaves 2.
				if ((state & 1) == 1 && (state | 1) == 1) {
					if (holder.action != null && !holder.done) {
						holder.action.run();
					}

					// done is set even when there is no action, so a later resume in state 1 skips
					// any action set by then.
					holder.done = true;
				}

				holder.state &= -2;
			}
		}
	}

	@Override
	public final void onDestroy(LifecycleOwner owner) {
		switch (type) {
			case 0:{
				BelsatroVideoView videoView = (BelsatroVideoView)target;
				if (videoView.playerLayout != null) {
					((VideoPlayer)videoView.playerLayout).detach(videoView.container);
				}
				break;
			}
			default:
				DayHeaderViewHolder holder = (DayHeaderViewHolder)target;
				holder.setState(1);
				DayHeaderViewHolder.flush(holder);
				holder.action = null;
				holder.pending = null;
				// The view is read again after the listener is removed, since the weak reference
				// can be cleared between the two reads.
				WeakReference viewRef = (WeakReference)holder.viewRef;
				View view = (View)viewRef.get();
				if (view != null) {
					view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)holder.attachListener);
					view = (View)viewRef.get();
					if (view != null) {
						BelsatroUtil.lifecycle().stopContextLifecycleObserving(view.getContext(), (DefaultLifecycleObserver)holder.lifecycleObserver);
					}
				}
		}
	}

	@Override
	public final void onStart(LifecycleOwner owner) {
	}

	@Override
	public final void onPause(LifecycleOwner owner) {
		switch (type) {
			case 0:
				break;
			default:{
				DayHeaderViewHolder holder = (DayHeaderViewHolder)target;
				if (!holder.active) {
					return;
				}

				holder.setState(1);
				DayHeaderViewHolder.flush(holder);
			}
		}
	}

	@Override
	public final void onStop(LifecycleOwner owner) {
	}
}
