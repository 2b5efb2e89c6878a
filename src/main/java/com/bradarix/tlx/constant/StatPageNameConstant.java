/*
 * Declares no fields or methods; it is an empty constant holder.
 */
package com.bradarix.tlx.constant;

public class StatPageNameConstant {

}
