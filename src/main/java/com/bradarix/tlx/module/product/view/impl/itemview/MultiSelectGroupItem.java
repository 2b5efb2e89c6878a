/*
 * Shows a FlightTimeEntity as a titled grid of toggle buttons and tracks which of its sub-items
 * are checked, by index. The constructor turns the given titles into indices before inflating. The
 * adapter checks buttons from those indices and updates them as the user toggles. getSelectedTimes
 * turns the indices back into titles.
 */
package com.bradarix.tlx.module.product.view.impl.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.FlightTimeEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectGroupItem extends LinearLayout {
    private TextView titleView;
    private SelfAdaptGridView gridView;

    private TypeFilterAdapter adapter;
    private FlightTimeEntity timeEntity;
    // 记录选中的索引
    private List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Any title in selectedTimes that matches a sub-item's title marks that index as checked.
     * Titles with no match are ignored, and an empty list leaves nothing checked.
     */
    public MultiSelectGroupItem(Context context, FlightTimeEntity time, List<String> selectedTimes) {
        super(context);

        this.timeEntity = time;

        // 获取默认选中
        if (ListUtil.size(selectedTimes) > 0) {
            for (int i = 0; i < time.subItem.size(); i++) {
                if (selectedTimes.contains(time.subItem.get(i).title)) {
                    selectedIndexes.add(i);
                }
            }
        }
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_category_group, this);
        setOrientation(VERTICAL);

        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(timeEntity.title);
        gridView = (SelfAdaptGridView)findViewById(R.id.gv_category);

        adapter = new TypeFilterAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void  setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    public List<String> getSelectedTimes() {
        List<String> times = new ArrayList<>();
        // Example: with selectedIndexes {0, 2}, where item 0's title contains 全部, only item 2's
        // title is returned.
        for (int i = 0; i < ListUtil.size(timeEntity.subItem); i++) {
            if (this.selectedIndexes.contains(i) && !timeEntity.subItem.get(i).title.contains("全部")) {
                times.add(timeEntity.subItem.get(i).title);
            }
        }

        return times;
    }

    private class TypeFilterAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TypeFilterAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeEntity == null ? 0 : ListUtil.size(timeEntity.subItem);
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
            if (convertView == null) {
                clickHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_multi, null);
                clickHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.tb_item);

                convertView.setTag(clickHolder);
            } else {
                clickHolder = (ViewHolder) convertView.getTag();
            }

            // The listener is cleared first because convertView may be recycled from another
            // position, and setChecked would otherwise fire that old listener and add or remove
            // the wrong index.
            clickHolder.toggleButton.setOnCheckedChangeListener(null);
            if (selectedIndexes.contains(position)) {
                clickHolder.toggleButton.setChecked(true);
            } else {
                clickHolder.toggleButton.setChecked(false);
            }

            clickHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Binding runs with the listener detached, so this fires only on a real
                        // change from unchecked to checked, and each index is added once.
                        selectedIndexes.add(position);
                    } else {
                        if (selectedIndexes.contains(position)) {
                            // Integer.valueOf forces remove(Object), so it deletes the index value
                            // rather than the element stored at that list position.
                            selectedIndexes.remove(Integer.valueOf(position));
                        }
                    }
                }
            });

            clickHolder.toggleButton.setText(timeEntity.subItem.get(position).title);
            // Setting textOn and textOff to the title keeps the label the same when the button
            // toggles, since ToggleButton otherwise swaps in its on/off text.
            clickHolder.toggleButton.setTextOn(timeEntity.subItem.get(position).title);
            clickHolder.toggleButton.setTextOff(timeEntity.subItem.get(position).title);
            return convertView;
        }

        class ViewHolder {
            private ToggleButton toggleButton;
        }
    }
}
