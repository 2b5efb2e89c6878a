/*
 * Empty base type that every view contract in these files extends.
 */
package com.bradarix.tlx.interfaces;

public interface BaseInterface$IView {

}
