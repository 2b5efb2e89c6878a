package com.bradarix.tlx.widget.cascadingmenu;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;

/**
 * Receives the address picked in an address-only menu.
 */
public interface ICommonOnMenuSelectListener {
    void onMenuSelected(AddressEntity addressEntity);
}
