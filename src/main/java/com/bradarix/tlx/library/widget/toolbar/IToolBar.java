package com.bradarix.tlx.library.widget.toolbar;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * 顶部栏对象封装
 */
public interface IToolBar {

    /**
     * 设置左侧控件
     */
    View setLeftItem(BradarixToolBar.Item item);

    /**
     * 新增左侧控件
     */
    View addLeftItem(BradarixToolBar.Item item);

    /**
     * 设置右侧控件
     */
    View setRightItem(BradarixToolBar.Item item);


    /**
     * 新增右侧控件
     */
    View addRightItem(BradarixToolBar.Item item);

    /**
     * 设置中部控件
     */
    View setTitleItem(BradarixToolBar.Item item);

    /**
     * 设置toolbar是否可见
     */
    void setToolBarHidden(boolean hide);

    /**
     * 设置toolbar的阴影线是否可见
     */
    void setShadowLineHidden(boolean hide);

    /**
     * 设置toolbar是否透明
     */
    void setToolBarTransparent(boolean isTransparent);

    /**
     * 设置toolbar的透明度 0-255
     */
    void setToolBarAlpha(int alpha);

    /**
     * 设置TorlaxToolBar的某个item是否可用
     */
    void setToolBarItemEnable(int itemId, boolean enable);

    /**
     * 设置TorlaxToolBar的某个item是否可见
     */
    void setToolBarItemHidden(int itemId, boolean isHidden);

    /**
     * 设置TorlaxToolBar的所有item的背景图片
     */
    void setToolbarItemsBackground(@DrawableRes int ItemBackgroundResourceId);

}
