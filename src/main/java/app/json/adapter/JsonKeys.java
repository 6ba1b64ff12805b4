package app.json.adapter;

import json.JsonReader.Options;

/**
 * Holds only the shared key set and has no instance state.
 */
public abstract class JsonKeys {
   // Property names matched while reading a JSON object.
   public static final Options KEYS = Options.of("nm", "p", "s", "r", "hd");
}
