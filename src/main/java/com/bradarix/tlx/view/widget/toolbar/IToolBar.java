/*
 * Operations a toolbar offers: add and set calls place an Item on the left, right or title area
 * and return its view, and the tag-based calls enable or hide items by the id they were created
 * with.
 */
package com.bradarix.tlx.view.widget.toolbar;

import android.view.View;

import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;

public interface IToolBar {
    View addLeftItem(Item toolItem);

    View addRightItem(Item toolItem);

    View setLeftItem(Item toolItem);

    View setRightItem(Item toolItem);

    void setShadowLineHidden(boolean hidden);

    View setTitleItem(Item toolItem);

    void setToolBarAlpha(int alpha);

    void setToolBarHidden(boolean hidden);

    void setToolBarItemEnable(int tag, boolean enable);

    void setToolBarItemHidden(int tag, boolean hidden);

    void setToolBarTransparent(boolean transparent);
}
