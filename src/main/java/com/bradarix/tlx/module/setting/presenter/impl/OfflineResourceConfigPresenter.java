/*
 * Binds the offline resource configuration view contract to BradarixBasePresenter, so view
 * handling comes entirely from the base class.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.setting.OfflineResourceConfigInterface;

/**
 * Adds no behaviour; everything comes from BradarixBasePresenter.
 */
public class OfflineResourceConfigPresenter extends BradarixBasePresenter<OfflineResourceConfigInterface.IView> implements OfflineResourceConfigInterface.IPresenter {

    public OfflineResourceConfigPresenter() {

    }

}
