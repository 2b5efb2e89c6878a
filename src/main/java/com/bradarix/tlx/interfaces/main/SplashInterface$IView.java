/*
 * Empty view contract for the splash screen, adding no callbacks.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface SplashInterface$IView extends BaseInterface$IView {
}
