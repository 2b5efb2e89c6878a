package com.bradarix.tlx.widget.cascadingmenu;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;

/**
 * Receives a pick from the destination menus: an address, or a topic with a null address.
 */
public interface IOnMenuSelectListener {
    void onMenuSelected(AddressEntity addressEntity, TopicTagEntity topicTagEntity);
}
