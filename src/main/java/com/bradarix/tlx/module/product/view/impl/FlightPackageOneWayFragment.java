/*
 * Shows the one-way departure date field of the flight package screen. onViewCreated finds the
 * date view and gives it a click handler, which asks the hosting FlightPackageActivity to open its
 * date selector and logs a stat event. showDepartureDate displays a chosen date, formatted in the
 * Asia/Shanghai zone with a smaller weekday.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.product.FlightPackageOneWayInterface;
import com.bradarix.tlx.module.product.presenter.impl.FlightPackageOneWayPresenter;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FlightPackageOneWayFragment extends BradarixBaseFragment implements FlightPackageOneWayInterface.IView {

    /**
     * Set in onViewCreated; showDepartureDate writes to it, so it must not be called before the
     * view exists.
     */
    private TextView departureDateView;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter20();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "机票套餐首页单程tab";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_flight_package_ow;
    }

    protected FlightPackageOneWayInterface.IPresenter createPresenter20() {
        return new FlightPackageOneWayPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        departureDateView = (TextView) view.findViewById(R.id.tv_select_departure_date);

        final UICallback uiCallback = new UICallback();
        departureDateView.setOnClickListener(uiCallback);
    }

    public void showDepartureDate(DateTime dateTime) {
        // A null date leaves the current text and colour unchanged.
        if (dateTime != null) {
            // Converting to Asia/Shanghai makes the shown day that zone's calendar day whatever
            // the device zone is; the pattern with Locale.CHINA gives text such as "3月5日 星期三".
            String dateDisplay = dateTime.toDateTime(DateTimeZone.forID("Asia/Shanghai")).toString("M月d日 EE", Locale.CHINA);
            // Shortening 星期 to 周 leaves the weekday as the last two characters, e.g. "3月5日 周三" has
            // length 7, so the span below covers indices 5 to 7.
            dateDisplay = dateDisplay.replace("星期", "周");
            SpannableString spannableString = new SpannableString(dateDisplay);
            // smaller text for the trailing weekday
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(13.0F)), dateDisplay.length() - 2, dateDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            departureDateView.setText(spannableString);
            departureDateView.setTextColor(getResources().getColor(R.color.color_FF25292F));
        }
    }

    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast below needs the fragment to be hosted by FlightPackageActivity; any other
            // host throws ClassCastException.
            switch (v.getId()) {
                case R.id.tv_select_departure_date:
                    ((FlightPackageActivity) getActivity()).openDateSelector();
                    StatUtil.trackEvent(getActivity(), "FlightPackage", "TripDateyChoose");
                    break;
            }
        }
    }
}
