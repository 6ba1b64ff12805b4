package app.extras;

import app.util.Checks;

/**
 * Extras that start with a copy of the entries of another Extras instance.
 */
public final class DefaultExtras extends Extras {

  //region Constructor(s)
  public DefaultExtras() {
    this(EmptyExtras.INSTANCE);
  }

  public DefaultExtras(final Extras initialExtras) {
    Checks.checkParameterNotNull(initialExtras, "initialExtras");

    // Copy the initial entries
    values.putAll(initialExtras.values);
  }
  //endregion
}
