/*
 * Binds the account logout view contract to BradarixBasePresenter, so attaching and reading the
 * view come from the base class.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.setting.AccountLogoutInterface;

/**
 * Adds no behaviour; everything comes from BradarixBasePresenter.
 */
public class AccountLogoutPresenter extends BradarixBasePresenter<AccountLogoutInterface.IView> implements AccountLogoutInterface.IPresenter {


    public AccountLogoutPresenter() {
    }
}
