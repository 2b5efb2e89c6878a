/*
 * Fills one order row from the flat values passed to bindItem. bindItem first classifies the
 * order: hotel or flight by orderType, normal or special by cabinClass and isMultiItems. It then
 * hands those flags to private setters for the image, price, title, subtitle, tag, date line and
 * pay action. The pay action and status text depend on payStatus, orderStatus and the deadline
 * compared with AppDateUtil server time. The image falls back to a bundled drawable chosen from
 * productCode and orderType.
 */
package com.bradarix.tlx.module.main.view.impl.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.view.impl.OrderFragment;
import com.bradarix.tlx.tools.network.constant.Enum.OrderStatus;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.Locale;

import org.joda.time.DateTime;

public class OrderItemViewHolder extends ViewHolder {

    private ImageView imageView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView priceText;
    private TextView statusText;
    private TextView pricePayText;
    private TextView productTagText;
    private TextView useDaysText;

    public OrderItemViewHolder(View rootView) {
        super(rootView);
        imageView = (ImageView) findView(R.id.iv_order_list_img);
        titleText = (TextView) findView(R.id.tv_order_list_title);
        subtitleText = (TextView) findView(R.id.tv_order_list_subtitle);
        priceText = (TextView) findView(R.id.tv_order_list_price);
        statusText = (TextView) findView(R.id.tv_order_list_status);
        pricePayText = (TextView) findView(R.id.tv_order_list_price_pay);
        productTagText = (TextView) findView(R.id.tv_product_tag);
        useDaysText = (TextView) findView(R.id.tv_order_list_use_days);
    }

    /**
     * Each call sets the image, price, title, subtitle, tag, status and pay button again. The date
     * line is the exception: a null start or end date leaves it as it was.
     */
    public void bindItem(final int productCode, int orderType, int payStatus, int orderStatus, final OrderFragment.OrderListAdapter.UICallback listener, double price, String imageUrl, String subtitle, String tag, String title, int cabinClass, boolean isMultiItems, final DateTime startDate, DateTime endData, final DateTime deadline, final boolean needCompleteInfo) {
        boolean isHotelOrder = (orderType == 2);
        boolean isFlightOrder = (orderType == 1);
        // cabinClass is what reaches the productCode parameter of both helpers, and their results
        // are always opposites. For example, cabinClass 1601 or isMultiItems true gives special,
        // while cabinClass 3 with one item gives normal.
        boolean isNormalOrder = isNormalOrder(cabinClass, isMultiItems);
        boolean isSpecialOrder = isSpecialOrder(cabinClass, isMultiItems);

        loadImage(productCode, imageUrl, orderType);
        setPrice(price);
        setTitle(title);
        setSubtitle(subtitle, isNormalOrder);
        setProductTag(tag);
        setUseDays(startDate, endData, isHotelOrder, isFlightOrder, isSpecialOrder, cabinClass);
        updateActionButton(payStatus, orderStatus, listener, isNormalOrder, deadline, needCompleteInfo);
    }

    private boolean isNormalOrder(int productCode, boolean isMultiItems) {
        return productCode != 16 && productCode != 1601 && productCode != 1602 && !isMultiItems;
    }

    private boolean isSpecialOrder(int productCode, boolean isMultiItems) {
        return productCode == 16 || productCode == 1602 || productCode == 1601 || isMultiItems;
    }

    /**
     * The branches are tried in order. An unpaid order (orderStatus 1, payStatus 1) before its
     * deadline gets a visible pay button. payStatus 2 shows a complete-info button when
     * needCompleteInfo is set. Status 6, or an unpaid order past its deadline, displays as status
     * 6. Anything else shows its own status with the button hidden. The deadline is dereferenced
     * only when payStatus is 1, so it may be null for other orders.
     */
    private void updateActionButton(int payStatus, int orderStatus, final OrderFragment.OrderListAdapter.UICallback listener, boolean isNormalOrder, final DateTime immdDeadline, boolean needCompleteInfo) {
        // A deadline exactly equal to server time fails both this test and the past-deadline test
        // below, so such an order falls through to the last branch and shows its raw status.
        if (orderStatus == 1 && payStatus == 1 && immdDeadline.getMillis() > AppDateUtil.getServerTime().getMillis()) {
            pricePayText.setVisibility(View.VISIBLE);
            pricePayText.setText("去支付");
            updateStatusText(orderStatus, isNormalOrder);
            pricePayText.setOnClickListener(listener); // for pay
        } else if (payStatus == 2) {
            if (needCompleteInfo) {
                pricePayText.setVisibility(View.VISIBLE);
                pricePayText.setText("完善订单信息");
                statusText.setText("需完善信息");
                pricePayText.setOnClickListener(listener); // for complete info
            }else{
                pricePayText.setVisibility(View.INVISIBLE);

                if (orderStatus == 1) {
                    updateStatusText(orderStatus, isNormalOrder);
                }else {
                    updateStatusText(orderStatus, isNormalOrder);
                }
            }
        } else if (orderStatus == 6 || (payStatus == 1 && immdDeadline.getMillis() < AppDateUtil.getServerTime().getMillis())) {
            pricePayText.setVisibility(View.INVISIBLE);
            // 支付超时按状态 6 显示
            int displayStatus = 6;
            updateStatusText(displayStatus, isNormalOrder);
        }else {
            pricePayText.setVisibility(View.INVISIBLE);

            updateStatusText(orderStatus, isNormalOrder);
        }
    }

    private void updateStatusText(int orderStatus, boolean isNormalOrder) {
        if (isNormalOrder) {
            statusText.setText(OrderStatus.getOrderStatusWithValue(orderStatus).getSingleProductName());
        }else{
            statusText.setText(OrderStatus.getOrderStatusWithValue(orderStatus).getPackageName());
        }
    }

    /**
     * 加载订单图片，无图片或加载失败时按 productCode 和 orderType 使用默认图片
     */
    private void loadImage(final int productCode, String imageUrl, final int orderType) {
        if (StringUtil.isEmpty(imageUrl)) {
            setDefaultImage(productCode, orderType);
        } else {
            BradarixImageLoader.getInstance().displayWithListener(imageUrl, imageView, new SimpleImageLoaderListenerImpl() {

                @Override
                public void onFail() {
                    setDefaultImage(productCode, orderType);
                }
            });
        }
    }

    /**
     * productCode is checked first. -1 gets its own drawable, and -998 or -2 share another. Only
     * other codes fall through to orderType, where 1 gives the flight image, 2 the hotel image and
     * anything else the generic default.
     */
    private void setDefaultImage(int productCode, int orderType) {
        if (productCode == -1) {
            imageView.setImageResource(R.drawable.bg_suixinpei_default);
        }else if (productCode == -998 || productCode == -2) {
            imageView.setImageResource(R.drawable.bg_order_default_flight_package);
        }else{
            if (orderType == 1) {
                imageView.setImageResource(R.drawable.bg_order_list_flight);
            }else if (orderType == 2) {
                imageView.setImageResource(R.drawable.bg_order_list_hotel);
            }else {
                imageView.setImageResource(R.drawable.bg_image_default);
            }
        }
    }

    private void setTitle(String title) {
        titleText.setText(title);
    }

    private void setSubtitle(String subtitle, boolean isNormalOrder) {
        if (StringUtil.isEmpty(subtitle) || isNormalOrder) {
            subtitleText.setText("");
        }else{
            subtitleText.setText(subtitle);
        }
    }

    private void setPrice(double price) {
        // The resource string is formatted with price as its argument. The span from index 1 to
        // the end enlarges everything after the first character to 17 dp in pixels, leaving that
        // first character at the view's own size.
        SpannableString priceSpan = new SpannableString(getResources().getString(R.string.journal_main_item_price, price));
        priceSpan.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17.0F)), 1, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(priceSpan);
    }

    private void setProductTag(String tag) {
        if (StringUtil.isEmpty(tag)) {
            productTagText.setVisibility(View.INVISIBLE);
        }else{
            productTagText.setVisibility(View.VISIBLE);
            productTagText.setText(tag);
        }
    }

    private void setUseDays(DateTime startTime, DateTime endTime, boolean isHotelOrder, boolean isFlightOrder, boolean isSpecialOrder, int cabinClass) {
        // With either date missing, the method returns before touching useDaysText, so the line
        // keeps its earlier text.
        if (startTime == null || endTime == null) {
            return; // null check here, should ensure never happen
        }
        // 格式化时间日期
        String dateDesc = "";
        // 入住日期，表现格式 入住日期    yyyy.M.d EE *晚
        int days = 0;

        // Cabin classes 3 and 4 are checked before the hotel flag. They always produce a date
        // range and leave days at 0, so a hotel order with such a class still shows one night.
        if (cabinClass == 3 || cabinClass == 4) {
            // A year of 0001 marks an unset date and is left out. A valid end alone gives text
            // starting with " - ", and two unset dates give empty text, which clears the line
            // below.
            if (!startTime.toString("yyyy").equals("0001")) { // 去掉时分秒
                dateDesc = startTime.toString("yyyy.M.d", Locale.CHINA);
            }
            if (!endTime.toString("yyyy").equals("0001")) {
                String startDayTimeDesc = endTime.toString(" - yyyy.M.d", Locale.CHINA);
                dateDesc = dateDesc + startDayTimeDesc;
            }
        }else if (isHotelOrder) {
            // Nights are the difference of the DateUtil.toDays values of the two instants, so time
            // of day does not enter the count.
            days = DateUtil.toDays(endTime.getMillis()) - DateUtil.toDays(startTime.getMillis());
            dateDesc = startTime.toString("yyyy.M.d EE", Locale.CHINA).replace("星期", "周");
        }else {

            dateDesc = startTime.toString("yyyy.M.d EE", Locale.CHINA).replace("星期", "周");
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF393C50));

        if (StringUtil.isEmpty(dateDesc)) {
            useDaysText.setText("");
        }else if (isHotelOrder) {
            StringBuilder builder = new StringBuilder();
            builder.append("入住日期    ");
            builder.append(dateDesc);
            builder.append(" ");
            String dayStr = "1晚";
            // For example, days 3 gives "3晚"; days 0 or below keeps the "1晚" default.
            dayStr = days > 0 ? days + "晚" : dayStr;
            builder.append(dayStr);
            SpannableString useDaySpan = new SpannableString(builder);
            // Index 4 is just past the four-character label, so the colour covers the spacing, the
            // date and the nights but not the label.
            useDaySpan.setSpan(colorSpan, 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useDaysText.setText(useDaySpan);
        }else if (isSpecialOrder) {
            String useDate = "出行日期    " + dateDesc;
            SpannableString useDaySpan = new SpannableString(useDate);
            useDaySpan.setSpan(colorSpan, 4, useDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useDaysText.setText(useDaySpan);
        }else{
            String useDate = "使用日期    " + dateDesc;
            SpannableString useDaySpan = new SpannableString(useDate);
            useDaySpan.setSpan(colorSpan, 4, useDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useDaysText.setText(useDaySpan);
        }
    }
}
