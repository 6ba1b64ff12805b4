/*
 * Static logging front end in which every shortcut calls print with a fixed level (verbose 0,
 * debug 1, warn and error 2, info 3) and enabled set to false, while log passes both values
 * through. print pads or shortens the tag, formats the message with its arguments, and then visits
 * the shared listener set under its lock.
 */
package app.log;

import app.util.Checks;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public abstract class Logger2 {
   /**
    * Shared across threads, and print iterates it only while holding its monitor, so code that
    * adds or removes listeners should lock it the same way.
    */
   public static final HashSet listeners = new HashSet();

   public static void verbose(String tag, String message, Object... args) {
      print(tag, message, 0, false, args);
   }

   public static void info(String tag, String message, Object... args) {
      print(tag, message, 3, false, args);
   }

   public static void print(String tag, String message, int level, boolean enabled, Object... args) {
      // Because the shortcuts pass enabled false, only level 1 (debug and d) gets past this check
      // unless a caller supplies enabled true through log.
      if (enabled || level == 1) {
         if (TextUtils.isEmpty(tag)) {
            String.format("[%1$-21s]", "");
         } else if (21 - tag.length() < 0) {
            String.format("[%1$s]", tag.substring(0, Math.min(tag.length(), 20)) + "…");
         } else {
            String.format("[%1$-21s]", tag);
         }

         if (args != null && args.length > 0) {
            String.format(message, args);
         }

         HashSet set = listeners;
         synchronized(set) {
            Iterator iterator = set.iterator();
            if (iterator.hasNext()) {
               Checks.checkNotNull(iterator.next());
               throw null;
            }
         }
      }
   }

   public static void warn(String tag, String message, Object... args) {
      print(tag, message, 2, false, args);
   }

   public static void error(String tag, String message, Object... args) {
      print(tag, message, 2, false, args);
   }

   public static void log(String tag, String message, int level, boolean enabled, Object... args) {
      print(tag, message, level, enabled, args);
   }

   public static void debug(String tag, String message, Object... args) {
      print(tag, message, 1, false, args);
   }

   public static void d(String tag, String message, Object... args) {
      debug(tag, message, args);
   }

   public static void v(String tag, String message, Object... args) {
      verbose(tag, message, args);
   }

   public static void w(String tag, String message, Object... args) {
      warn(tag, message, args);
   }

   public static void e(String tag, String message, Object... args) {
      error(tag, message, args);
   }
}
