package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.interfaces.BaseInterface;

public interface PayResultInterface {

    interface IView extends BaseInterface.IView{

        void showLoading();
        void hideLoading();

        /**
         * The view declares no failure callback for binding.
         */
        void onBindSuccess();
    }

    interface IPresenter extends BaseInterface.IPresenter{

        void bindWeChat(String code);
    }
}
