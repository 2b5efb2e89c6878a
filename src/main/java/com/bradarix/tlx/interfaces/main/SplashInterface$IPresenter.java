/*
 * Empty presenter contract for the splash screen, adding no methods.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface SplashInterface$IPresenter extends BaseInterface$IPresenter {
}
