/*
 * Empty interface with no members; no type in these files extends it.
 */
package com.bradarix.tlx.interfaces.main;

public interface MainActivityInterface {
}
