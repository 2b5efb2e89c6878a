/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.bradarix.tlx.library.tool.map.listener;

public interface IPopInfoListener {
}
