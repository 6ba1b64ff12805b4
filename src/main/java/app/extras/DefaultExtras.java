package app.extras;

import params.Checks;

/**
 * Extras that start with a copy of the entries of another Extras instance.
 */
public final class DefaultExtras extends Extras {

  //region Constructor(s)
  public DefaultExtras() {
    this(EmptyExtras.INSTANCE);
  }

  public DefaultExtras(final Extras initialExtras) {
    Checks.requireParam(initialExtras, "initialExtras");

    // Copy the initial entries
    values.putAll(initialExtras.values);
  }
  //endregion
}
