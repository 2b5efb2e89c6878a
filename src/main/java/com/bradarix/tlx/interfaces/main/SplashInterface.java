/*
 * Empty interface; it declares no members and has no extending types here.
 */
package com.bradarix.tlx.interfaces.main;

public interface SplashInterface {
}
