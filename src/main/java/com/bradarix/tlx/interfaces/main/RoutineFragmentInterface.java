/*
 * Empty interface with no members, and nothing in these files extends it.
 */
package com.bradarix.tlx.interfaces.main;

public interface RoutineFragmentInterface {
}
