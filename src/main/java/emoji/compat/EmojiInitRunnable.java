/*
 * Starts loading the EmojiCompat instance, if one exists, inside a named trace section that the
 * finally block closes even when load throws.
 */
package emoji.compat;

import android.os.Build;

import androidx.core.os.TraceCompat;

public final class EmojiInitRunnable implements Runnable {
	@Override
	public final void run() {
		try {
			int i = Build.VERSION.SDK_INT;
			TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");
			if (EmojiCompat.instance != null) {
				EmojiCompat.get().load();
			}
		} finally {
			int i2 = Build.VERSION.SDK_INT;
			TraceCompat.endSection();
		}
	}
}
