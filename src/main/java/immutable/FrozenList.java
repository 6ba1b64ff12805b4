package immutable;

import java.util.Arrays;

/** Video engine internals (the player library's own code left in the first commit): an unmodifiable list over the first count slots of an array. */
public final class FrozenList<E> extends FrozenCollection<E> implements t6.k0_2<E> {
    private final Object[] items;

    private FrozenList(Object[] items) {
        this.items = items;
    }

    public static <E> FrozenList<E> fromArray(int count, Object[] items) {
        return new FrozenList<>(Arrays.copyOf(items, count));
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
