package t6;

import java.util.List;

/** Video engine internals (the player library's own code left in the first commit): an unmodifiable list (immutable.FrozenList is one). */
public interface k0_2<E> extends List<E> {
}
