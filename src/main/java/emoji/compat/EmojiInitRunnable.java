package emoji.compat;

import app.trace.TraceConfig;
import app.trace.Tracer;

public final class EmojiInitRunnable implements Runnable {
	@Override
	public final void run() {
		// The trace section is closed in finally, even if load throws. Nothing loads while no
		// instance exists.
		try {
			int i = TraceConfig.version;
			Tracer.beginSection("EmojiCompat.EmojiCompatInitializer.run");
			if (EmojiCompat.instance != null) {
				EmojiCompat.get().load();
			}
		} finally {
			int i2 = TraceConfig.version;
			Tracer.endSection();
		}
	}
}
