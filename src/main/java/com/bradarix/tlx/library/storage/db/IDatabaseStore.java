/*
 * Declares no methods; DatabaseStore implements it as an empty type.
 */
package com.bradarix.tlx.library.storage.db;

public interface IDatabaseStore {
}
