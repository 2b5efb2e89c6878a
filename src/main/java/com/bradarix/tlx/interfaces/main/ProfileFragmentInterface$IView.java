/*
 * Profile view contract that switches between logged-in and not-logged-in layouts.
 */
package com.bradarix.tlx.interfaces.main;

import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface ProfileFragmentInterface$IView extends BaseInterface$IView {
    void showLoginView();

    void showNotLoginView();
}
