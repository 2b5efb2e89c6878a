/*
 * A search bar that inflates one of two layouts based on a type value. The type comes either from
 * a constructor argument or from the HomeSearchBar styleable attribute. readAttributeSet must run
 * before initView, which chooses the layout; any unknown type falls back to the top layout.
 * setSearchInfo writes hint text into tv_search_bar.
 */
package com.bradarix.tlx.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;

/**
 * 首页搜索框
 */

public class HomeSearchBar extends LinearLayout{
    private static final int TYPE_FLOATING  = 0;
    private static final int TYPE_TOP       = 1;

    private TextView tvSearchBar;

    /**
     * An int field starts at 0, so when the XML attribute is missing it stays TYPE_FLOATING.
     */
    private int type;

    public HomeSearchBar(Context context, int type) {
        super(context);
        this.type = type;
        initView();
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(attrs, context);
        initView();
    }

    public HomeSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributeSet(attrs, context);
        initView();
    }

    private void readAttributeSet(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeSearchBar);
        // getIndexCount covers only the attributes actually set, so absent ones never reach the
        // switch.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // first attribute of the HomeSearchBar styleable
                case 0:
                    // Reads the value as an integer, with 0 (floating) as the default.
                    type = a.getInteger(attr, 0);
                    break;
            }
        }
        // The TypedArray is recycled once the value has been read, as the platform requires.
        a.recycle();
    }

    private void initView(){
        switch (type) {
            case TYPE_FLOATING:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search_bar_floating, this);
                tvSearchBar = (TextView) findViewById(R.id.tv_search_bar);
                break;
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search_bar_top, this);
                tvSearchBar = (TextView) findViewById(R.id.tv_search_bar);
                break;
            // Any value other than 0 or 1, for example 5, gets the top layout.
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_home_search_bar_top, this);
                tvSearchBar = (TextView) findViewById(R.id.tv_search_bar);
                break;
        }

    }

    /**
     * tvSearchBar is set during construction, so this works as soon as the view exists.
     */
    public void setSearchInfo(String hint){
        tvSearchBar.setText(hint);
    }
}
