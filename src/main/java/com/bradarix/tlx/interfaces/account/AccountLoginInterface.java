/*
 * Empty interface; it declares no members and nothing here extends it.
 */
package com.bradarix.tlx.interfaces.account;

public interface AccountLoginInterface {
}
