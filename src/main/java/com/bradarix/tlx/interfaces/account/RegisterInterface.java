/*
 * Empty interface with no members and no extending types in these files.
 */
package com.bradarix.tlx.interfaces.account;

public interface RegisterInterface {
}
