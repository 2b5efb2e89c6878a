/*
 * Shows one hotel entry of an order. The constructors inflate the row layout and cache its child
 * views. Callers then pass everything to setData, which shows or hides each part: a text name or
 * an icon, the title, the time text, a details link and a confirmation-number area. The details
 * link opens a web page for the given resource id. The confirmation area opens
 * OrderTicketNumberDialog with the ticket list it was given.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.dialog.OrderTicketNumberDialog;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.ArrayList;

public class OrderHotelItem extends LinearLayout{
    private TextView tvHotel;
    private TextView tvTitle;
    private TextView tvTimeInfo;
    private TextView tvHotelDetail;
    private ImageView ivHotelIcon;
    private TextView tvConfirmNum;

    public OrderHotelItem(Context context) {
        this(context,null);
    }

    public OrderHotelItem(Context context, AttributeSet attrs) {
        this(context, attrs,0 );
    }

    /**
     * The one- and two-argument constructors both chain here, so initView runs once for every
     * instance, however it is created.
     */
    public OrderHotelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * The layout is inflated with this view as its root, so the findViewById lookups below can
     * find its children. These fields must be filled before setData uses them.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_hotel_item,this);
        tvHotel = (TextView) findViewById(R.id.tv_hotel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTimeInfo = (TextView) findViewById(R.id.tv_time_info);
        tvHotelDetail = (TextView) findViewById(R.id.tv_hotel_detail);
        ivHotelIcon = (ImageView) findViewById(R.id.iv_hotel_icon);
        tvConfirmNum = (TextView) findViewById(R.id.tv_confirm_num);
    }

    /**
     * Each part's visibility is set on every call, so a row can be filled again with new data.
     */
    public void setData(String hotelName,String title,SpannableString timeInfo,final int resourceId,boolean hasDivider,
                        boolean useIcon,final ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers,
                        final FragmentManager fragmentManager){
        // When useIcon is true, the text name is hidden and hotelName is not shown.
        if(useIcon){
            ivHotelIcon.setVisibility(VISIBLE);
            tvHotel.setVisibility(GONE);
        }else{
            ivHotelIcon.setVisibility(GONE);
            tvHotel.setVisibility(VISIBLE);
            tvHotel.setText(hotelName);
        }
        if(StringUtil.isEmpty(title))
            tvTitle.setVisibility(GONE);
        else{
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
        if(StringUtil.isEmpty(timeInfo))
            tvTimeInfo.setVisibility(GONE);
        else {
            tvTimeInfo.setVisibility(VISIBLE);;
            tvTimeInfo.setText(timeInfo);
        }
        // A resourceId of zero or less hides the details link. A click listener is attached only
        // for a positive id.
        if(resourceId<=0){
            tvHotelDetail.setVisibility(GONE);
        }else{
            tvHotelDetail.setVisibility(VISIBLE);
            tvHotelDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                    // The id is added as a query parameter. For example, resourceId 123 gives
                    // mobileHost + hotelDetail path + "?ResourceID=123".
                    intent.putExtra("url", BradarixApplication.mobileHost+Path.Wap.hotelDetail+"?ResourceID="+resourceId);
                    intent.putExtra("title", "酒店详情");
                    getContext().startActivity(intent);
                }
            });
        }
        // Visibility is toggled on the confirmation label's parent, not the label. The cast
        // requires that parent to be a FrameLayout in the layout; otherwise a ClassCastException
        // is thrown.
        if(ListUtil.isEmpty(ticketNumbers)){
            ((FrameLayout)tvConfirmNum.getParent()).setVisibility(GONE);
        }else{
            ((FrameLayout)tvConfirmNum.getParent()).setVisibility(VISIBLE);
            ((FrameLayout)tvConfirmNum.getParent()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label's current text is read when the click happens and passed to the
                    // dialog together with the list captured by setData.
                    OrderTicketNumberDialog.newInstance(ticketNumbers,tvConfirmNum.getText().toString())
                            .show(fragmentManager,"ticket_dialog");
                }
            });
        }
    }

}
