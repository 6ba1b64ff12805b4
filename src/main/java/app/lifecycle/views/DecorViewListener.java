package app.lifecycle.views;

/**
 * Hears of the decor views a pager adds (its owner's screen tracks them; see BelsatroViewPager).
 */
public interface DecorViewListener {
}
