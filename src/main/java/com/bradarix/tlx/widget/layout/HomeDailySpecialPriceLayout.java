/*
 * Shows a daily special offer: product image, discount label, struck-through original price, a
 * starting price with an enlarged number, and a countdown to an end time. setData fills the views
 * and starts a CountDownTimer that measures against AppDateUtil's server time. Each tick splits
 * the remaining milliseconds into two-digit day, hour, minute and second fields. The timer is
 * cancelled on detach and restarted on attach when an end time is known. A missing or past end
 * time shows all zeros.
 */
package com.bradarix.tlx.widget.layout;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.tools.util.AppDateUtil;

import org.joda.time.DateTime;

/**
 * 每日特价控件
 */

public class HomeDailySpecialPriceLayout extends LinearLayout{
    /**
     * Values from the latest tick, written only inside onTick.
     */
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * URL of the image last loaded; setData reloads the image only when the incoming URL differs
     * from this one.
     */
    private String mImageUrl = "";

    private ImageView ivProduct;
    private TextView tvDay, tvHour, tvMin, tvSec;
    private TextView tvProductName,tvMaxDiscount, tvStartPrice,tvOriginalPrice;
    private CountDownTimer mCountDownTimer;
    /**
     * Kept so onAttachedToWindow can restart the countdown after a detach.
     */
    private DateTime mEndTime;

    public HomeDailySpecialPriceLayout(Context context) {
        super(context);
        initView();
    }

    public HomeDailySpecialPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeDailySpecialPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_special_price, this);
        tvMaxDiscount = (TextView) findViewById(R.id.tv_max_discount);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_origin_price);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvStartPrice = (TextView) findViewById(R.id.tv_start_price);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvSec = (TextView) findViewById(R.id.tv_second);

    }

    /**
     * A null imageUrl is treated as an empty string, so the equals check below cannot throw.
     */
    public void setData(String imageUrl, int maxDiscount, DateTime endTime, int originPrice, String productName, int startPrice) {
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (!mImageUrl.equals(imageUrl)) {
            mImageUrl = imageUrl;
            BradarixImageLoader.getInstance().display(imageUrl, ivProduct);
        }

        // A discount of zero or less hides the label instead of showing a zero discount.
        if(maxDiscount <= 0){
            tvMaxDiscount.setVisibility(GONE);
        } else {
            tvMaxDiscount.setVisibility(VISIBLE);
            tvMaxDiscount.setText("立减" + maxDiscount);
        }

        // The original price shows only when it is higher than the start price. For example, 500
        // against 399 shows "¥500" struck through; otherwise the text is cleared.
        if(originPrice > startPrice){
            tvOriginalPrice.setText("\u00A5" + String.valueOf(originPrice));
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOriginalPrice.setText("");
        }

        tvProductName.setText(productName);

        // The span covers only the digits. For 399 the text is "¥399起" and the span runs from
        // index 1 to index 4, so "399" is 17dp while the symbol and "起" keep the default size.
        SpannableString sp = new SpannableString("\u00A5" + startPrice + "起");
        sp.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17.0F)), 1, String.valueOf(startPrice).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStartPrice.setText(sp);

        mEndTime = endTime;
        startCountDown();
    }

    /**
     * Cancels any running timer first, so repeated setData calls or reattaching never leave two
     * timers writing to the same views.
     */
    private void startCountDown() {
        DateTime endTime = mEndTime;
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        if(endTime != null){
            // The remaining time is measured against server time, not the device clock.
            long offset = endTime.getMillis() - AppDateUtil.getServerTime().getMillis();
            if(offset > 0){
                // Ticks every 1000 ms until offset has passed, then onFinish sets all fields to
                // zero.
                mCountDownTimer = new CountDownTimer(offset, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown
                        // as "01" in each field.
                        mDay = (int) (millisUntilFinished / 1000 / 60 / 60 / 24);
                        mHour = (int) (millisUntilFinished / 1000 / 60 / 60 % 24);
                        mMinute = (int) (millisUntilFinished / 1000 / 60 % 60);
                        mSecond = (int) (millisUntilFinished / 1000 % 60);
                        // Values below 10 get a leading zero; days can go past two digits, for
                        // example 120.
                        tvDay.setText(mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay));
                        tvHour.setText(mHour < 10 ? "0" + String.valueOf(mHour) : String.valueOf(mHour));
                        tvMin.setText(mMinute < 10 ? "0" + String.valueOf(mMinute) : String.valueOf(mMinute));
                        tvSec.setText(mSecond < 10 ? "0" + String.valueOf(mSecond) : String.valueOf(mSecond));
                    }

                    @Override
                    public void onFinish() {
                        onCountDownFinish();
                    }
                };
                mCountDownTimer.start();
            } else {
                onCountDownFinish();
            }
        } else {
            onCountDownFinish();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer, so it is restarted here and the offset is worked out again
        // from the current server time.
        if (mEndTime != null) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks from updating views that are no longer attached.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void onCountDownFinish() {
        tvDay.setText("00");
        tvHour.setText("00");
        tvMin.setText("00");
        tvSec.setText("00");
    }
}
