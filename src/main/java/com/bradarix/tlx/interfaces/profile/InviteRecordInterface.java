/*
 * Declares an empty view and presenter contract pair that adds nothing to what BaseInterface$IView
 * and BaseInterface$IPresenter already require.
 */
package com.bradarix.tlx.interfaces.profile;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface InviteRecordInterface {

    interface IView extends BaseInterface$IView{

    }

    interface IPresenter extends BaseInterface$IPresenter{

    }
}
