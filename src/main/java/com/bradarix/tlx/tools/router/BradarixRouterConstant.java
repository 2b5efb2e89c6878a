/*
 * Holds no fields or methods; it only declares an empty public class.
 */
package com.bradarix.tlx.tools.router;

public class BradarixRouterConstant {
}
