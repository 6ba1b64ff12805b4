package app.extras;

/**
 * Extras with no entries.
 */
public final class EmptyExtras extends Extras {
  public static final EmptyExtras INSTANCE = new EmptyExtras();

  private EmptyExtras() {
  }
}
