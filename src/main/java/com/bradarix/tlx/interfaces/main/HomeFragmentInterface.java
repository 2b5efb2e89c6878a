/*
 * Empty interface; it carries no members and nothing here extends it.
 */
package com.bradarix.tlx.interfaces.main;

public interface HomeFragmentInterface {
}
