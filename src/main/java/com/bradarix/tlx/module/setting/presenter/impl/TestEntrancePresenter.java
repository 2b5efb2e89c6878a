/*
 * Binds the test entrance view contract to BradarixBasePresenter, so attaching and reading the
 * view come from the base class.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.setting.TestEntranceInterface;

/**
 * Adds no behaviour; everything comes from BradarixBasePresenter.
 */
public class TestEntrancePresenter extends BradarixBasePresenter<TestEntranceInterface.IView> implements TestEntranceInterface.IPresenter {

    public TestEntrancePresenter() {

    }

}
