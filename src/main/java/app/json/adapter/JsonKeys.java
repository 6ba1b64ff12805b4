package app.json.adapter;

import app.model.Controller2;

/**
 * Holds only the shared key set and has no instance state.
 */
public abstract class JsonKeys {
   // Property names matched while reading a JSON object.
   public static final Controller2 KEYS = Controller2.of("nm", "p", "s", "r", "hd");
}
