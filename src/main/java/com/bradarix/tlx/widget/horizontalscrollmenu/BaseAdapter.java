/*
 * Abstract data source for HorizontalScrollMenu: subclasses supply item labels and react to
 * selection, and notifyDataSetChanged passes this adapter back to the menu recorded by
 * setHorizontalScrollMenu.
 */
package com.bradarix.tlx.widget.horizontalscrollmenu;

import java.util.List;

public abstract class BaseAdapter {

  private HorizontalScrollMenu mHorizontalScrollMenu;

  public abstract List<String> getMenuItems();
  public abstract void onPageChanged(int position);

  public String getSelectedText(){
    return null;
  };

  public void setHorizontalScrollMenu(HorizontalScrollMenu mHorizontalScrollMenu) {
    this.mHorizontalScrollMenu = mHorizontalScrollMenu;
  }

  /**
   * This needs setAdapter to have been called on a menu first, because the menu reference is set
   * only there.
   */
  public void notifyDataSetChanged(){
    mHorizontalScrollMenu.notifyDataSetChanged(this);
  }

}
