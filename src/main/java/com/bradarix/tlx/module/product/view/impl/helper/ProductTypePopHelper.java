/*
 * Shows a single-choice category popup made of an all-products radio button plus one
 * CategoryGroupItem per category with subcategories, and forwards the choice to an outer
 * IPopListener. The content view is inflated in the constructor, so setSelectedCategory and
 * setCategories can update it before the window exists. The show method builds the PopupWindow and
 * its items only once. This helper is the listener of each group item, so a pick inside a group
 * arrives in onSelected here, which unchecks all-products, passes the id to every group, dismisses
 * and hands the choice on.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.view.impl.itemview.CategoryGroupItem;

import java.util.List;

public class ProductTypePopHelper implements IPopListener {
    private PopupWindow popupWindow;

    private View view;

    private LinearLayout container;

    private Context context;

    private List<ProductCategoryEntity> categories;

    private IPopListener popListener;

    /**
     * Id of the current category. It is set to an empty string when all products is chosen.
     */
    private String selectedCategory;

    private RadioButton allProductButton;

    public ProductTypePopHelper(Context context, List<ProductCategoryEntity> categories) {
        this.context = context;

        this.categories = categories;

        view = LayoutInflater.from(context).inflate(R.layout.layout_product_type_pop, null);
        container = (LinearLayout) view.findViewById(R.id.ll_container);
        allProductButton = (RadioButton) view.findViewById(R.id.rb_all_product);

    }

    /**
     * The parameter is the anchor and shadows the field. The window itself is built from
     * this.view, the content inflated in the constructor.
     */
    public void show(View view) {
        if (popupWindow == null) {
            if (StringUtil.isEmpty(selectedCategory)) {
                allProductButton.setChecked(true);
            }
            allProductButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCategory = "";
                    refreshSelection();
                    popupWindow.dismiss();
                    if (popListener != null) {
                        // The all-products choice is reported with an empty title and id, the
                        // button's label as text, count -1 and no position lists.
                        popListener.onSelected("", "", allProductButton.getText().toString(), -1, null, null);
                    }
                }
            });
            if (categories != null) {
                for (int i = 0; i < ListUtil.size(categories); i++) {
                    ProductCategoryEntity entity = categories.get(i);
                    // Categories with no subcategories get no group item.
                    if (ListUtil.size(entity.subCategoryList) > 0) {
                        CategoryGroupItem item = new CategoryGroupItem(context, entity, this);
                        item.setSelectedId(selectedCategory);
                        container.addView(item);
                    }
                }
            }

            popupWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popListener != null) {
                        popListener.onDismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(view);
    }

    public void setPopListener(IPopListener popListener) {
        this.popListener = popListener;
    }

    @Override
    public void onSelected(String title, String id, String text, int count, List<Integer> selectedPositions, List<Integer> otherPositions) {
        // Every group receives the new id through setSelectedId, not only the group that reported
        // it.
        allProductButton.setChecked(false);

        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CategoryGroupItem) {
                ((CategoryGroupItem) container.getChildAt(i)).setSelectedId(id);
            }
        }

        popupWindow.dismiss();
        if (popListener != null) {
            // The count and position lists from the item are not passed on. The outer listener
            // gets -1 and null, the same as for all products.
            popListener.onSelected(title, id, text, -1, null, null);
        }
    }

    /**
     * Group items' dismiss events are ignored. The outer listener hears about dismissal only from
     * the window's own listener set in show.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * Syncs the radio button and every group item with selectedCategory. Called after the
     * all-products click and from setSelectedCategory.
     */
    private void refreshSelection() {
        if (StringUtil.isEmpty(selectedCategory)) {
            allProductButton.setChecked(true);
        } else {
            allProductButton.setChecked(false);
        }
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof CategoryGroupItem) {
                    ((CategoryGroupItem) container.getChildAt(i)).setSelectedId(selectedCategory);
                }
            }
        }
    }

    public void setSelectedCategory(String id) {
        selectedCategory = id;
        refreshSelection();
    }

    /**
     * Replaces the group items with ones built from the new list, using the same subcategory
     * filter and the current selection as show.
     */
    public void setCategories(List<ProductCategoryEntity> categories) {
        this.categories = categories;
        if (container != null) {
            // Keep the first child and drop the previous category groups
            container.removeViews(1, container.getChildCount() - 1);
            if (this.categories != null) {
                for (int i = 0; i < ListUtil.size(this.categories); i++) {
                    ProductCategoryEntity entity = this.categories.get(i);
                    if (ListUtil.size(entity.subCategoryList) > 0) {
                        CategoryGroupItem item = new CategoryGroupItem(context, entity, this);
                        item.setSelectedId(selectedCategory);
                        container.addView(item);
                    }
                }
            }
        }
    }
}
