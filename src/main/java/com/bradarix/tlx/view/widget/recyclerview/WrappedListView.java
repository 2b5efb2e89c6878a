/*
 * A RecyclerView with a vertical LinearLayoutManager that collects header and footer views. When
 * setAdapter is called and either list has entries, it wraps the given adapter in an
 * AdapterWithHeaderAndFooter together with both lists. Headers and footers must be added before
 * setAdapter: if both lists are empty at that moment the plain adapter is set, and later additions
 * do not reach it.
 */
package com.bradarix.tlx.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bradarix.tlx.view.widget.adapter.AdapterWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class WrappedListView extends RecyclerView {

    private List<View> headerList = new ArrayList<>();
    private List<View> footerList = new ArrayList<>();

    public WrappedListView(Context context) {
        super(context);
        init(context);
    }

    public WrappedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WrappedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addFooterView(View view) {
        // Duplicates are not checked, so adding the same view twice counts it twice.
        footerList.add(view);
    }

    public void addHeaderView(View view) {
        headerList.add(view);
    }

    public int getFooterViewsCount() {
        return footerList.size();
    }

    public int getHeaderViewsCount() {
        return headerList.size();
    }

    public void removeFooterView(View view) {
        // Removes the first entry equal to view; a view that is not in the list is ignored.
        footerList.remove(view);
    }

    public void removeHeaderView(View view) {
        headerList.remove(view);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {

        // With no headers and no footers the adapter is set as given, without the wrapper.
        if (headerList.size() == 0  && footerList.size() == 0) {
            super.setAdapter(adapter);
        }
        else {
            super.setAdapter(new AdapterWithHeaderAndFooter(adapter, headerList, footerList));
        }
    }
}
