/*
 * Presenter for the splash-ad view contract; it declares nothing, so all behavior comes from
 * BradarixBasePresenter.
 */
package com.bradarix.tlx.module.main.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.main.SplashAdvInterface;

public class SplashAdvPresenter extends BradarixBasePresenter<SplashAdvInterface.IView> implements SplashAdvInterface.IPresenter {
}
