package com.bradarix.tlx.module.order;

/**
 * Row holders drawn as cards; setItemStyle picks the card background.
 */
public interface CardViewInterface {
    void setItemStyle(int style);
}
