package immutable;

import java.util.AbstractList;

/** Video engine internals (the player library's own code left in the first commit): an unmodifiable list. */
public abstract class FrozenCollection<E> extends AbstractList<E> {
}
