/*
 * Empty interface with no members; no type in these files extends it.
 */
package com.bradarix.tlx.interfaces;

public interface BaseInterface {
}
