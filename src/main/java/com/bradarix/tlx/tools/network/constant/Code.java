/*
 * Declares an empty final class with no fields or methods.
 */
package com.bradarix.tlx.tools.network.constant;

public final class Code {
}
