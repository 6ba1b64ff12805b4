// Stand-in for Realm (io.realm): a query on one model class. Conditions are joined by AND; or()
// starts another AND group, and an object matches if any group matches. beginGroup() and endGroup()
// enclose conditions that then count as one. A field path may be dotted
// ("subData.access"); a list on the path matches if any of its items does.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> type;
    private List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final Deque<List<List<Predicate<Object>>>> enclosing = new ArrayDeque<>();
    private Comparator<Object> order;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        groups.add(new ArrayList<>());
    }

    private RealmQuery<E> where(String path, Predicate<Object> test) {
        RealmStore.field(type, path.split("\\.")[0]);
        groups.get(groups.size() - 1).add(object -> {
            for (Object value : RealmStore.values(object, path)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        // Matches only boxed Integer values, so a long or short field never matches; Realm
        // compares any integer field by number.
        return where(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return where(field, v -> v != null && value != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : v.toString().contains(value)));
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        return where(field, list::contains);
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return where(field, v -> v != null && ((Date) v).after(value));
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return where(field, v -> v != null && ((Date) v).before(value));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        enclosing.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> inner = groups;
        groups = enclosing.pop();
        groups.get(groups.size() - 1).add(object -> matches(inner, object));
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        RealmStore.field(type, field);
        Comparator<Object> byField = Comparator.comparing(
                object -> {
                    List<Object> values = RealmStore.values(object, field);
                    return values.isEmpty() ? null : (Comparable) values.get(0);
                },
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // Any value is taken: 0 gives no results and a negative one no limit, whereas Realm
        // rejects a limit below 1.
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.store.snapshot(type)) {
            if (matches(groups, object)) {
                found.add((E) object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private static boolean matches(List<List<Predicate<Object>>> groups, Object object) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> condition : group) {
                all &= condition.test(object);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
