/*
 * Implements IDatabaseStore and adds no fields or methods of its own.
 */
package com.bradarix.tlx.library.storage.db.impl;

import com.bradarix.tlx.library.storage.db.IDatabaseStore;

public class DatabaseStore implements IDatabaseStore {
}
