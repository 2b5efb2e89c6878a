/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.bradarix.tlx.view.base;

public interface OnMultipleViewClickedListener {

}
