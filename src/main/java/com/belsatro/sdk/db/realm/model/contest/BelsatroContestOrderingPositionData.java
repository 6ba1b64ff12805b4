/*
 * An empty Realm model, used as the element type of BelsatroContestOrderingData's position list.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;

public class BelsatroContestOrderingPositionData extends RealmObject {
}
