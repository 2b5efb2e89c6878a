/*
 * Declares a class with no fields or methods.
 */
package com.bradarix.tlx.library.util.resource;

public class FontResUtil
{
}
