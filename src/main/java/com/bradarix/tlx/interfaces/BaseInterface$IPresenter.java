/*
 * Empty base type that every presenter contract in these files extends.
 */
package com.bradarix.tlx.interfaces;

public interface BaseInterface$IPresenter {
}
