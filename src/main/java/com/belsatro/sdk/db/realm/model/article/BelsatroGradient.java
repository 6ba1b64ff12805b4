/*
 * Declares a gradient type with no fields; BelsatroStyle uses it as its background gradient.
 */
package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

public class BelsatroGradient extends RealmObject {
}
