// Stand-in for Realm (io.realm): a set field of a stored model.
package io.realm;

import java.util.LinkedHashSet;

public class RealmSet<E> extends LinkedHashSet<E> {
}
