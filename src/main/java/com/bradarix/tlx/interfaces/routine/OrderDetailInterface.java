/*
 * Declares an empty interface that has no members of its own.
 */
package com.bradarix.tlx.interfaces.routine;

public interface OrderDetailInterface {
}
