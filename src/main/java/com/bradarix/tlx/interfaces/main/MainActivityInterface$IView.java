/*
 * View callback that receives the VerifyUpgradeResp when the upgrade-check request succeeds.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.api.appversion.VerifyUpgradeResp;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface MainActivityInterface$IView extends BaseInterface$IView {
    void onRequestVerifyUpgradeSuccess(VerifyUpgradeResp response);
}
