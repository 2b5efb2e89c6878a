/*
 * Shows one product category as a titled grid of toggle buttons, one per subcategory, and reports
 * each tap to an IPopListener. The constructor stores the category and inflates the layout; after
 * that the inner adapter reads the outer fields on every redraw. Selection lives in outer state:
 * selectedId when selectType is 0, and selectedPositions for any other selectType. The setters
 * replace that state and call notifyDataSetChanged so the grid rebinds. Taps update the same
 * fields and pass them to the listener, along with the tapped subcategory's name and type.
 */
package com.bradarix.tlx.module.product.view.impl.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.view.impl.helper.IPopListener;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroupItem extends LinearLayout {
    /**
     * Copied from the category ID at construction and sent back as the first argument of every
     * onSelected callback, so the receiver knows which group fired.
     */
    private String groupId;
    private TextView titleView;
    private SelfAdaptGridView categoryGrid;

    private TypeFilterAdapter adapter;
    private ProductCategoryEntity category;
    // 记录选中的ID，当选中类型为单选时使用
    private String selectedId;
    // 记录选中的ID，当选中类型为多选时使用
    private List<Integer> selectedPositions = new ArrayList<>();
    // 展示数量
    private int showCount;


    /**
     * May be null; taps then still update the selection but notify no one.
     */
    private IPopListener listener;

    public String getGroupId() {
        return groupId;
    }

    public CategoryGroupItem(Context context, final ProductCategoryEntity category, IPopListener listener) {
        super(context);

        this.category = category;
        this.listener = listener;
        // category must be non-null here, since its ID is read before any view exists.
        this.groupId = category.categoryID;
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_category_group, this);
        setOrientation(VERTICAL);

        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(category.categoryName);
        categoryGrid = (SelfAdaptGridView)findViewById(R.id.gv_category);

        adapter = new TypeFilterAdapter(context);
        categoryGrid.setAdapter(adapter);
    }

    public void  setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    /**
     * 设置展示数量
     * @param showCount
     */
    public void setShowCount(int showCount) {
        // Zero means every subcategory is shown; any other value is used as the item count as is.
        this.showCount = showCount;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置选中ID
     * @param selectedId
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置多个选中的ID
     * @param selectedPositionList
     */
    public void setSelectedPositions(List<Integer> selectedPositionList) {
        // The list is kept, not copied, so later taps add to and remove from the caller's list.
        this.selectedPositions = selectedPositionList;
        adapter.notifyDataSetChanged();
    }

    private class TypeFilterAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TypeFilterAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Example: with showCount 0 and five subcategories the grid has five cells; with
            // showCount 3 it has three, taken from the start of the list.
            return showCount != 0 ? showCount : category == null ? 0 : category.subCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder clickHolder;
            // Views are recycled, so the holder caches the toggle, and the checked state, text and
            // click listener are all rebound below on every call.
            if (convertView == null) {
                clickHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_filter_type, null);
                clickHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.rb_item);

                convertView.setTag(clickHolder);
            } else {
                clickHolder = (ViewHolder) convertView.getTag();
            }

            // Single-select compares the string ID to selectedId. Multi-select parses the ID as an
            // Integer and looks it up in selectedPositions, so that list holds category IDs rather
            // than grid positions and needs numeric IDs.
            if (category.selectType == 0) {
                if (category.subCategoryList.get(position).categoryID.equals(selectedId)) {
                    clickHolder.toggleButton.setChecked(true);
                } else {
                    clickHolder.toggleButton.setChecked(false);
                }
            } else {
                if (ListUtil.size(selectedPositions) > 0 && selectedPositions.contains(Integer.valueOf(category.subCategoryList.get(position).categoryID))) {
                    clickHolder.toggleButton.setChecked(true);
                } else {
                    clickHolder.toggleButton.setChecked(false);
                }
            }

            clickHolder.toggleButton.setText(category.subCategoryList.get(position).categoryName);
            clickHolder.toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category.selectType == 0) {
                        // When isToggle is false the tap can't uncheck the button, so tapping the
                        // selected item keeps it selected. When it is true, a second tap unchecks
                        // it and sets selectedId to an empty string.
                        if (!category.isToggle) {
                            clickHolder.toggleButton.setChecked(true);
                        }
                        if (clickHolder.toggleButton.isChecked()) {
                            selectedId = category.subCategoryList.get(position).categoryID;
                        } else {
                            selectedId = "";
                        }

                    } else {
                        // ToggleButton flips its checked state before onClick runs, so isChecked
                        // here is the new state. Checked adds the parsed ID once; unchecked
                        // removes it.
                        if (clickHolder.toggleButton.isChecked()) {
                            if (category != null && category.subCategoryList != null && category.subCategoryList.get(position) != null && !StringUtil.isEmpty(category.subCategoryList.get(position).categoryID)) {
                                if (!selectedPositions.contains(Integer.valueOf(category.subCategoryList.get(position).categoryID))) {
                                    selectedPositions.add(Integer.valueOf(category.subCategoryList.get(position).categoryID));
                                }
                            }
                        } else {
                            if (category != null && category.subCategoryList != null && category.subCategoryList.get(position) != null && !StringUtil.isEmpty(category.subCategoryList.get(position).categoryID)) {
                                if (selectedPositions.contains(Integer.valueOf(category.subCategoryList.get(position).categoryID))) {
                                    // Integer.valueOf makes this remove(Object), so it deletes the
                                    // ID value rather than the element at that index.
                                    selectedPositions.remove(Integer.valueOf(category.subCategoryList.get(position).categoryID));
                                }
                            }
                        }
                    }

                    // selectedId and selectedPositions are both sent whatever the selectType; the
                    // receiver must read the one that matches the mode.
                    if (listener != null) {
                        listener.onSelected(groupId, selectedId, category.subCategoryList.get(position).categoryName, category.subCategoryList.get(position).categoryType, selectedPositions, selectedPositions);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            private ToggleButton toggleButton;
        }
    }
}
