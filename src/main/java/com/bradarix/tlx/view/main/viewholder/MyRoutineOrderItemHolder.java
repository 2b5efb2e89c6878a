/*
 * Displays one order card of a routine order list: image, title, subtitle, price, status and a pay
 * button. The constructor looks each view up once and keeps it in a field; callers then fill the
 * card through the setters and attach click listeners to the header and the pay button. GENERATOR
 * builds holders from the item_my_routine_order_item layout.
 */
package com.bradarix.tlx.view.main.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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

public class MyRoutineOrderItemHolder extends ViewHolder {

    /*
     * Class Field
     */
    public static final IGenerator<MyRoutineOrderItemHolder> GENERATOR =
            new LayoutGenerator<>(MyRoutineOrderItemHolder.class, R.layout.item_my_routine_order_item);

    /*
     * View Field
     */
    private ImageView ivOrderImg;
    private TextView tvOrderTitle;
    private TextView tvOrderSubtitle;
    private TextView tvOrderPrice;
    private TextView tvOrderStatus;
    private TextView tvPayButton;
    private View orderHeader;

    /**
     * Constructor
     */
    public MyRoutineOrderItemHolder(View view) {
        super(view);

        // The lookups run once per holder, so every later setter only touches these cached
        // references.
        this.ivOrderImg = (ImageView) findViewById(R.id.iv_myRoutineOrderItem_img);
        this.tvOrderTitle = (TextView) findViewById(R.id.tv_myRoutineOrderItem_title);
        this.tvOrderSubtitle = (TextView) findViewById(R.id.tv_myRoutineOrderItem_subtitle);
        this.tvOrderPrice = (TextView) findViewById(R.id.tv_myRoutineOrderItem_price);
        this.tvOrderStatus = (TextView) findViewById(R.id.tv_myRoutineOrderItem_status);
        this.tvPayButton = (TextView) findViewById(R.id.tv_myRoutineOrderItem_payButton);
        this.orderHeader = findViewById(R.id.view_myRoutineOrderItem_header);

    }

    /**
     * Invoke Order Detail
     */
    public void invokeOrderDetail(View.OnClickListener clickListener) {
        // Only the header area receives this listener; calling again replaces the earlier
        // listener.
        orderHeader.setOnClickListener(clickListener);
    }

    /**
     * Set Img
     */
    public void setImage(String imgUrl) {
        // When StringUtil.isEmpty reports the URL empty, no load starts and the view keeps its
        // earlier image; otherwise the image is requested at 120 by 70 dp, converted to pixels.
        if (!StringUtil.isEmpty(imgUrl)) {
            ImageLoader.loadImage(imgUrl, ivOrderImg, DensityUtil.dp2px(120.0F), DensityUtil.dp2px(70.0F));
        }
    }

    /**
     * Set Order Status
     */
    public void setOrderStatus(String status) {
        // Unlike the date holder, an empty status clears the text, so a holder filled again for
        // another order never keeps the previous status.
        if (StringUtil.isEmpty(status)) {
            tvOrderStatus.setText("");
        } else {
            tvOrderStatus.setText(status);
        }
    }

    /**
     * Set Pay Button Click Listener
     */
    public void setPayButtonClickListener(View.OnClickListener clickListener) {
        tvPayButton.setOnClickListener(clickListener);
    }

    /**
     * Set Pay Button Visibility
     */
    public void setPayButtonVisibility(int visibility) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        tvPayButton.setVisibility(visibility);
    }


    /**
     * Set Price
     */
    public void setPrice(double price) {
        // The price is formatted into the label_myRoutineOrderItem_price string, and every
        // character from index 1 to the end is sized 16 sp, while the first character keeps the
        // view's own size. For a six-character result, indices 1 to 5 are enlarged.
        SpannableString spannablePrice = new SpannableString(getView().getResources().getString(R.string.label_myRoutineOrderItem_price, price));
        spannablePrice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(16.0F)), 1, spannablePrice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvOrderPrice.setText(spannablePrice);
    }

    /**
     * Set Subtitle
     */
    public void setSubtitle(String subtitle) {
        if (StringUtil.isEmpty(subtitle)) {
            tvOrderSubtitle.setText("");
        } else {
            tvOrderSubtitle.setText(subtitle);
        }
    }

    /**
     * Set Title
     */
    public void setTitle(String title) {
        if (StringUtil.isEmpty(title)) {
            tvOrderTitle.setText("");
        } else {
            tvOrderTitle.setText(title);
        }
    }

}
