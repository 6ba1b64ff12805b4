// Stand-in for Realm (io.realm): the in-memory store behind one RealmConfiguration, shared by every
// thread that opens that configuration.
package io.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /** One write transaction at a time across all threads. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    static synchronized RealmStore get(String path) {
        return STORES.computeIfAbsent(path, p -> new RealmStore());
    }

    synchronized List<RealmObject> snapshot(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized void clear(Class<?> type) {
        // Unlike remove below, drops no links: other objects' lists, sets and object fields keep
        // the deleted objects, whereas Realm removes them from lists and nulls such fields.
        List<RealmObject> table = tables.remove(type);
        if (table != null) {
            for (RealmObject object : table) {
                object.store = null;
                object.deleted = true;
            }
        }
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            // By identity: a model may define equals by its content.
            table.removeIf(row -> row == object);
        }
        // As in Realm, the lists and sets that link to a deleted object drop it.
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass()).values()) {
                    // Only lists and sets are scanned, so an object field pointing at the deleted
                    // object keeps it; Realm sets such a field to null.
                    if (read(field, row) instanceof java.util.Collection) {
                        ((java.util.Collection<?>) read(field, row)).removeIf(item -> item == object);
                    }
                }
            }
        }
        object.store = null;
        object.deleted = true;
    }

    synchronized <E extends RealmObject> E create(Class<E> type) {
        try {
            // Makes no primary-key check: Realm refuses createObject(Class) for a model with a
            // primary key, while here the object is added with its default key, even if that key
            // is taken.
            E object = type.getDeclaredConstructor().newInstance();
            add(object);
            for (Field field : fields(type).values()) {
                write(field, object, copyValue(this, field, read(field, object), new IdentityHashMap<>(), false));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can not create " + type.getName(), e);
        }
    }

    private void add(RealmObject object) {
        tables.computeIfAbsent(object.getClass(), t -> new ArrayList<>()).add(object);
        object.store = this;
    }

    /** copyToRealm / copyToRealmOrUpdate: stores a copy; objects with the same primary key are updated in place. */
    synchronized <E extends RealmObject> E copyIn(E source, boolean update) {
        return copyIn(source, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyIn(E source, boolean update, Map<Object, Object> done) {
        if (source.store == this) {
            return source;
        }
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Class<?> type = source.getClass();
        Field key = primaryKey(type);
        E target = null;
        if (key != null) {
            Object keyValue = read(key, source);
            for (RealmObject stored : tables.getOrDefault(type, new ArrayList<>())) {
                if (Objects.equals(read(key, stored), keyValue)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                    target = (E) stored;
                    break;
                }
            }
        }
        // With update set and no primary key this still adds a new object; Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for a model without one.
        if (target == null) {
            target = (E) newInstance(type);
            add(target);
        }
        done.put(source, target);
        for (Field field : fields(type).values()) {
            write(field, target, copyValue(this, field, read(field, source), done, update));
        }
        return target;
    }

    /** copyFromRealm: a detached deep copy. */
    static <E> E copyOut(E source) {
        return copyOut(source, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOut(E source, Map<Object, Object> done) {
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Object target = newInstance(source.getClass());
        done.put(source, target);
        for (Field field : fields(source.getClass()).values()) {
            write(field, target, copyValue(null, field, read(field, source), done, false));
        }
        return (E) target;
    }

    @SuppressWarnings("unchecked")
    /** Copies a field value into the store, or out of it when store is null. */
    private static Object copyValue(RealmStore store, Field field, Object value, Map<Object, Object> done, boolean update) {
        if (value == null && store != null && (field.getType() == RealmList.class || field.getType() == RealmSet.class)) {
            // A stored object's list is never null: it starts empty.
            return field.getType() == RealmList.class ? new RealmList<>() : new RealmSet<>();
        }
        return copyValue(store, value, done, update);
    }

    private static Object copyValue(RealmStore store, Object value, Map<Object, Object> done, boolean update) {
        if (value instanceof RealmObject) {
            return store != null ? store.copyIn((RealmObject) value, update, done) : copyOut(value, done);
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof RealmList || value instanceof RealmSet) {
            Collection<Object> copy = value instanceof RealmList ? new RealmList<>() : new RealmSet<>();
            for (Object item : (Collection<Object>) value) {
                copy.add(copyValue(store, item, done, update));
            }
            return copy;
        }
        return value;
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can not create " + type.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields of a model: its own and its superclasses' up to RealmObject, under their Java names. */
    static synchronized Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields marked @Ignore are kept too, so they are stored and copied; Realm
                    // does not persist them.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    /** A field by its Java name or by the JSON name it is read under. */
    static Field field(Class<?> type, String name) {
        Map<String, Field> fields = fields(type);
        Field field = fields.get(name);
        if (field == null) {
            for (Field candidate : fields.values()) {
                // Matching Gson's JSON name is beyond Realm, whose queries know only the model's
                // own field names.
                SerializedName json = candidate.getAnnotation(SerializedName.class);
                if (json != null && json.value().equals(name)) {
                    return candidate;
                }
            }
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
        }
        return field;
    }

    /** The values at a dotted path; a list on the way gives one value per item. */
    static List<Object> values(Object object, String path) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Object value = read(field(item.getClass(), name), item);
                if (value instanceof Collection) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
