/*
 * Binds one order summary card: a thumbnail, title, content, departure time, phone, and three
 * optional rows for flight, hotel and service. Views are cached in initView from the constructor.
 * The setters fall into two groups. The three row setters hide their whole row when the trimmed
 * text is empty. The others clear their TextView to an empty string and leave it in place. Clicks
 * are routed to the order_info area through the overridden setOnClickListener.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.ImageLoader;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

public class OrderDetailViewHolder extends ViewHolder {
    public static final IGenerator<OrderDetailViewHolder> GENERATOR = new LayoutGenerator<OrderDetailViewHolder>(OrderDetailViewHolder.class, R.layout.item_order_detail);
    private ImageView ivImg;
    private TextView tvOrderDetailTitle;
    private TextView tvOrderDetailContent;
    private TextView tvOrderDetailAirplane;
    private TextView tvOrderDetailHotel;
    private TextView tvOrderDetailService;
    private TextView tvOrderDetailDepartureTime;
    /**
     * Public, unlike the other fields, so code outside the holder can reach the phone TextView
     * directly.
     */
    public TextView tvOrderDetailPhone;
    private View orderInfo;

    public OrderDetailViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        ivImg = (ImageView) findViewById(R.id.iv_order_detail);
        tvOrderDetailTitle = (TextView) findViewById(R.id.tv_order_detail_title);
        tvOrderDetailContent = (TextView) findViewById(R.id.tv_order_detail_content);
        tvOrderDetailAirplane = (TextView) findViewById(R.id.tv_order_detail_airplane);
        tvOrderDetailHotel = (TextView) findViewById(R.id.tv_order_detail_hotel);
        tvOrderDetailService = (TextView) findViewById(R.id.tv_order_detail_service);
        tvOrderDetailDepartureTime = (TextView) findViewById(R.id.tv_order_detail_departure_time);
        tvOrderDetailPhone = (TextView) findViewById(R.id.tv_order_detail_phone);
        orderInfo = findViewById(R.id.order_info);
    }

    public void setAirplane(String text) {
        // The check uses the trimmed text, so a whitespace-only value such as "  " hides the row,
        // but a visible row shows the original untrimmed text. The row container is looked up on
        // every call rather than cached.
        if (StringUtil.isEmpty(text.trim()))
            findViewById(R.id.ll_airplane).setVisibility(View.GONE);
        else {
            findViewById(R.id.ll_airplane).setVisibility(View.VISIBLE);
            tvOrderDetailAirplane.setText(text);
        }
    }

    public void setContent(String text) {
        // Clearing to "" rather than skipping means a value from an earlier call does not linger
        // when the new value is empty.
        if (StringUtil.isEmpty(text))
            tvOrderDetailContent.setText("");
        else
            tvOrderDetailContent.setText(text);
    }

    public void setDepartureTime(String time) {
        if (StringUtil.isEmpty(time))
            tvOrderDetailDepartureTime.setText("");
        else
            tvOrderDetailDepartureTime.setText(getResources().getString(R.string.order_detail_departure_time, time));
    }

    public void setHotel(String text) {
        if (StringUtil.isEmpty(text.trim()))
            findViewById(R.id.ll_hotel).setVisibility(View.GONE);
        else {
            findViewById(R.id.ll_hotel).setVisibility(View.VISIBLE);
            tvOrderDetailHotel.setText(text);
        }
    }

    public void setImage(String url) {
        if (!StringUtil.isEmpty(url)) {
            // Requests a 120 x 70 dp target, converted to pixels for the current screen density.
            // With an empty url nothing is loaded, so any image already in the view stays.
            ImageLoader.load(url, ivImg, DensityUtil.dpToPx(120.0F), DensityUtil.dpToPx(70.0F));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Attaches the listener to the order_info area only, not to the whole item view.
        orderInfo.setOnClickListener(onClickListener);
    }

    public void setPhone(String text) {
        if (StringUtil.isEmpty(text))
            tvOrderDetailPhone.setText("");
        else
            tvOrderDetailPhone.setText(getResources().getString(R.string.order_detail_phone, text));
    }

    public void setService(String text) {
        if (StringUtil.isEmpty(text.trim()))
            findViewById(R.id.ll_service).setVisibility(View.GONE);
        else {
            findViewById(R.id.ll_service).setVisibility(View.VISIBLE);
            tvOrderDetailService.setText(text);
        }
    }

    public void setTitle(String title) {
        if (StringUtil.isEmpty(title))
            tvOrderDetailTitle.setText("");
        else
            tvOrderDetailTitle.setText(title);
    }
}
