/*
 * Each cell is filled by GridCityAdapter with the topic list passed in. A tap hands the topic at
 * that position to the listener, or does nothing while no listener is set.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;

import java.util.List;

/**
 * Panel of the cascading menu that shows the topics as a three-column grid of images with names.
 * Tapping a topic reports it with a null address.
 */
public class TopicView extends ScrollView {

    private IOnMenuSelectListener listener;

    /**
     * topics is captured by the click handler below, so positions refer to the same list the
     * adapter was given.
     */
    public TopicView(Context context, final List<TopicTagEntity> topics) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);

        int padding = DimenUtil.dpToPx(15.0F);
        SelfAdaptGridView grid = new SelfAdaptGridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(padding);
        grid.setVerticalSpacing(padding);
        // The transparent selector draws no highlight on a tapped cell.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the region grids in HotCityView, this grid pads itself on every side, because
        // there is no inner layout around it.
        grid.setPadding(padding, padding, padding, padding);

        GridCityAdapter<TopicTagEntity> adapter = new GridCityAdapter<>(context, topics, GridCityAdapter.TYPE_TOPIC);
        adapter.setOnItemClickListener(new GridCityAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null) {
                    // A topic pick always comes with a null address.
                    listener.onMenuSelected(null, topics.get(position));
                }
            }
        });
        grid.setAdapter(adapter);

        addView(grid, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMenuSelect(IOnMenuSelectListener listener) {
        this.listener = listener;
    }
}
