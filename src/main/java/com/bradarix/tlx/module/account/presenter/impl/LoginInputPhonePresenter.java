/*
 * Adds nothing to the base presenter; the matching view and presenter interfaces declare no
 * methods of their own.
 */
package com.bradarix.tlx.module.account.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.account.LoginInputPhoneInterface;

public class LoginInputPhonePresenter extends BradarixBasePresenter<LoginInputPhoneInterface.IView> implements LoginInputPhoneInterface.IPresenter {
}
