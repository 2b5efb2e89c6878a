/*
 * Binds the photo picker view contract to BradarixBasePresenter, so attaching and reading the view
 * come from the base class.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.setting.PhotoPickerInterface;

/**
 * Adds no behaviour; everything comes from BradarixBasePresenter.
 */
public class PhotoPickerPresenter extends BradarixBasePresenter<PhotoPickerInterface.IView> implements PhotoPickerInterface.IPresenter {

    public PhotoPickerPresenter() {

    }

}
