/*
 * Declares no methods; EncryptStore implements it with its own typed accessors.
 */
package com.bradarix.tlx.library.storage.sp;

public interface ISharedPreferencesStore {
}
