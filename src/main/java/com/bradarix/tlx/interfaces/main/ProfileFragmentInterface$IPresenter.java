/*
 * Empty presenter contract for the profile screen, adding nothing to BaseInterface$IPresenter.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface ProfileFragmentInterface$IPresenter extends BaseInterface$IPresenter {
}
