/*
 * Binds the contact-service view contract to BradarixBasePresenter, so attaching and reading the
 * view come from the base class.
 */
package com.bradarix.tlx.module.setting.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.setting.ContactServiceInterface;

/**
 * Adds no behaviour; everything comes from BradarixBasePresenter.
 */
public class ContactServicePresenter extends BradarixBasePresenter<ContactServiceInterface.IView> implements ContactServiceInterface.IPresenter {

    public ContactServicePresenter() {

    }

}
