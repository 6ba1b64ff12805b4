/*
 * Declares no members, so a class can implement it without adding methods.
 */
package com.belsatro.sdk.db.realm.model;

public interface ImageIdentifierInterface {
}
