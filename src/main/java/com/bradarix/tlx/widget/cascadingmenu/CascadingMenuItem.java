/*
 * Plain data holder for one picker entry: id, display name, address type, optional image URL,
 * child entries and an item type (TYPE_CITY or TYPE_TOPIC). CasCadingCityView fills id, name,
 * address type and item type 0 for each pick before handing it to the history store. hasChild and
 * toString treat a null child list and an empty one the same.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import java.util.List;

public class CascadingMenuItem {
    private String id;
    private String name;
    private int addressType;
    private List<CascadingMenuItem> childMenuItems;
    private String imageUrl;
    private int itemType;
    /**
     * These two values are the item types; the no-argument constructor and the other constructors
     * leave itemType at 0, which is TYPE_CITY.
     */
    public final  static int TYPE_CITY =0;
    public final  static int TYPE_TOPIC =1;
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CascadingMenuItem> getChildMenuItems() {
        return childMenuItems;
    }

    public void setChildMenuItems(List<CascadingMenuItem> childMenuItems) {
        this.childMenuItems = childMenuItems;
    }

    public void setAddressType(int type) {
        this.addressType = type;
    }

    public int getAddressType() {
        return this.addressType;
    }

    public CascadingMenuItem() {
    }

    /**
     * addressType and itemType keep their default of 0 here.
     */
    public CascadingMenuItem(String id, String name, List<CascadingMenuItem> childMenuItems) {
        this.id = id;
        this.name = name;
        this.childMenuItems = childMenuItems;
    }

    public CascadingMenuItem(String id, String name,String  imgUrl, List<CascadingMenuItem> childMenuItems) {
        this.id = id;
        this.name = name;
        this.imageUrl=imgUrl;
        this.childMenuItems = childMenuItems;
    }

    @Override
    public String toString() {
        // hasChild is true only for a non-null, non-empty child list; for example, an empty list
        // prints hasChild:false.
        return "id:" + id + ",name:" + name + ",hasChild:" + (childMenuItems != null && childMenuItems.size() > 0);
    }

    public boolean hasChild() {
        return (childMenuItems != null && childMenuItems.size() > 0);
    }
}
