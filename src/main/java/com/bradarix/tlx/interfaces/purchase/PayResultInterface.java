/*
 * Declares a WeChat binding contract: the presenter binds with a code, and the view has loading
 * hooks and a success callback with no payload but no error hook.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface PayResultInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();

        void onBindSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void bindWeChat(String code);
    }
}
