/*
 * Declares a logout contract: one presenter request, and view hooks to hide loading and to react
 * to a successful logout; there is no show-loading hook.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface SettingInterface {

    interface IView extends BaseInterface$IView{

        void hideLoading();

        void onRequestLogoutSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestLogout();
    }
}
