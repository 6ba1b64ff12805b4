package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value extras handed to a creator; DefaultExtras starts with a copy of another one's entries.
 */
public abstract class Extras {
  public final Map<Object, Object> values = new LinkedHashMap<Object, Object>();
}
