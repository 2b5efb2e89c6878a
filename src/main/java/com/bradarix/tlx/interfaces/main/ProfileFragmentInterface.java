/*
 * Empty interface; it declares nothing, and no type here extends it.
 */
package com.bradarix.tlx.interfaces.main;

public interface ProfileFragmentInterface {
}
