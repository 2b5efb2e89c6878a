/*
 * Shows a single key/value text pair. OrderOptionalItem creates one of these for each entry of its
 * option map. Each constructor calls initView directly, so the layout is inflated once for each
 * instance. setData then simply sets both texts.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;

public class OrderResourceInfoItem extends LinearLayout{
    private TextView tvInfoKey;
    private TextView tvInfoValue;

    public OrderResourceInfoItem(Context context) {
        super(context);
        initView();
    }

    public OrderResourceInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderResourceInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private  void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_resource_info,this);
        tvInfoKey = (TextView) this.findViewById(R.id.tv_info_key);
        tvInfoValue = (TextView) this.findViewById(R.id.tv_info_value);
    }

    /**
     * Both texts are overwritten on each call. Null or empty values are shown as given; no views
     * are hidden.
     */
    public  void setData(String key,String value){
        tvInfoKey.setText(key);
        tvInfoValue.setText(value);
    }
}
