/*
 * Wraps a metadata loader callback so that the executor used for loading is shut down after either
 * outcome. The finally blocks run shutdown even when the wrapped callback throws, and that
 * exception still propagates.
 */
package emoji.compat;

import app.meta.Metadata;
import emoji.compat.EmojiCompat.MetadataRepoLoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards the load result to the wrapped callback, then shuts the executor down. */
public final class ExecutorShutdownCallback extends MetadataRepoLoaderCallback {
	public final MetadataRepoLoaderCallback delegate;
	public final ThreadPoolExecutor executor;

	public ExecutorShutdownCallback(MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
		this.delegate = callback;
		this.executor = executor;
	}

	@Override
	public final void onFailed(Throwable throwable) {
		ThreadPoolExecutor executor = this.executor;
		try {
			this.delegate.onFailed(throwable);
		} finally {
			executor.shutdown();
		}
	}

	@Override
	public final void onLoaded(Metadata metadata) {
		ThreadPoolExecutor executor = this.executor;
		try {
			this.delegate.onLoaded(metadata);
		} finally {
			executor.shutdown();
		}
	}
}
