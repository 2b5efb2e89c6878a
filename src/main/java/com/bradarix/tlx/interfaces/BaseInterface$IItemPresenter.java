/*
 * Empty interface extending BaseInterface$IPresenter, with no methods of its own.
 */
package com.bradarix.tlx.interfaces;

public interface BaseInterface$IItemPresenter extends BaseInterface$IPresenter {
}
