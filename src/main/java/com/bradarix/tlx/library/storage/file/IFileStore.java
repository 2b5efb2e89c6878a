/*
 * Declares no methods; FileStore implements it and exposes only static helpers.
 */
package com.bradarix.tlx.library.storage.file;

public interface IFileStore {
}
