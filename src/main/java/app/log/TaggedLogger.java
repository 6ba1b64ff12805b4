/*
 * Instance logger that carries a tag and an enabled switch and forwards each call to Logger2.print
 * with a fixed level, so its enabled flag decides whether the call gets past Logger2's gate. The
 * tag is set once in a constructor and is capped at 20 characters plus a three-dot suffix.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

public abstract class TaggedLogger {
   public boolean enabled;
   public String tag;

   public TaggedLogger() {
      this.enabled = true;
      this.tag = this.getClass().getSimpleName();
      // getSimpleName returns an empty string for anonymous classes, so those fall back to the
      // simple name of the class they extend.
      if (TextUtils.isEmpty(this.tag)) {
         Class clazz = this.getClass().getSuperclass();
         if (clazz != null) {
            this.tag = clazz.getSimpleName();
         }
      }

      // Tags longer than 20 characters are shortened.
      String tag = this.tag;
      // A 25-character tag becomes its first 20 characters plus "...", 23 characters in all, while
      // a tag of exactly 20 is kept as is.
      if (tag != null && tag.length() > 20) {
         StringBuilder shortened = new StringBuilder();
         shortened.append(this.tag.substring(0, 20));
         shortened.append("...");
         this.tag = shortened.toString();
      }

   }

   public TaggedLogger(String tag) {
      this.enabled = true;
      this.tag = tag;
      if (this.tag != null && this.tag.length() > 20) {
         StringBuilder shortened = new StringBuilder();
         shortened.append(this.tag.substring(0, 20));
         shortened.append("...");
         this.tag = shortened.toString();
      }

   }

   public final void debug(String message, Object... args) {
      Logger2.print(this.tag, message, 1, this.enabled, args);
   }

   public final void error(Throwable e, String message, Object... args) {
      Logger2.print(this.tag, message, 2, this.enabled, args);
      // The stack trace goes to android.util.Log only when a throwable is given and logging is
      // enabled, with an empty message because the text itself goes through the print call above.
      if (e != null && this.enabled) {
         Log.e(this.tag, "", e);
      }
   }

   public final void info(String message, Object... args) {
      Logger2.print(this.tag, message, 3, this.enabled, args);
   }

   public final void verbose(String message, Object... args) {
      Logger2.print(this.tag, message, 0, this.enabled, args);
   }

   public final void warn(String message, Object... args) {
      Logger2.print(this.tag, message, 2, this.enabled, args);
   }

   public void log(String message, Object... args) {
      debug(message, args);
   }

   public void logError(String message, Object... args) {
      error(null, message, args);
   }

   public void logError(Throwable e, String message, Object... args) {
      error(e, message, args);
   }

   public void logInfo(String message, Object... args) {
      info(message, args);
   }
}
