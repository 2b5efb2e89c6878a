/*
 * Presenter for the splash view contract; it declares nothing, so all behavior comes from
 * BradarixBasePresenter.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.main.SplashInterface;

public class SplashPresenter extends BradarixBasePresenter<SplashInterface.IView> implements SplashInterface.IPresenter {
}
