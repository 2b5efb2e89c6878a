/*
 * Holds the round-trip departure and return date fields of the flight package screen. Dates may
 * arrive through setDepartureDate and setReturnDate before the views exist. They are kept in
 * fields, and onViewCreated shows any stored date once the views are found and viewReady is set.
 * Each shown date is converted to Asia/Shanghai, formatted as month, day and short weekday, and
 * given a smaller weekday span. A click on the departure field opens the hosting
 * FlightPackageActivity's range selector with no start date, and a click on the return field opens
 * it with the activity's departure date. The reset methods put the placeholder text back.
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
import com.bradarix.tlx.module.product.FlightPackageReturnInterface;
import com.bradarix.tlx.module.product.presenter.impl.FlightPackageReturnPresenter;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FlightPackageReturnFragment extends BradarixBaseFragment implements FlightPackageReturnInterface.IView {

    private TextView departureDateView;
    private TextView returnDateView;

    /**
     * Last dates passed to the setters, kept so onViewCreated can show them; onViewCreated
     * replaces them with their Asia/Shanghai-zoned form, while the setters store them as given.
     */
    private DateTime departureDate, returnDate;

    // set once the views exist, so dates given earlier are shown in onViewCreated
    private boolean viewReady = false;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter21();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "机票套餐首页往返tab";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_flight_package_return;
    }

    protected FlightPackageReturnInterface.IPresenter createPresenter21() {
        return new FlightPackageReturnPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final UICallback uiCallback = new UICallback();
        departureDateView = (TextView) view.findViewById(R.id.tv_select_departure_date);
        returnDateView = (TextView) view.findViewById(R.id.tv_select_return_date);
        departureDateView.setOnClickListener(uiCallback);
        returnDateView.setOnClickListener(uiCallback);
        // Set before the stored dates are shown, so from here on setter calls update the views
        // directly.
        viewReady = true;
        if (departureDate != null) {
            // Pattern, weekday shortening and 13dp span are the same as in the setters, e.g. "3月5日
            // 周三" gets the smaller size on its last two characters.
            departureDate = departureDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
            String dateDisplay = departureDate.toString("M月d日 EE", Locale.CHINA);
            dateDisplay = dateDisplay.replace("星期", "周");
            SpannableString spannableString = new SpannableString(dateDisplay);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(13.0F)), dateDisplay.length() - 2, dateDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            departureDateView.setText(spannableString);
            departureDateView.setTextColor(getResources().getColor(R.color.color_FF25292F));
        }
        // Checked separately from the departure date, so either date may be shown alone.
        if (returnDate != null) {
            returnDate = returnDate.toDateTime(DateTimeZone.forID("Asia/Shanghai"));
            String dateDisplay = returnDate.toString("M月d日 EE", Locale.CHINA);
            dateDisplay = dateDisplay.replace("星期", "周");
            SpannableString spannableString = new SpannableString(dateDisplay);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(13.0F)), dateDisplay.length() - 2, dateDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            returnDateView.setText(spannableString);
            returnDateView.setTextColor(getResources().getColor(R.color.color_FF25292F));
        }
    }

    public void setDepartureDate(DateTime dateTime) {
        // Stored even when null or before the views exist; a null date clears the field but leaves
        // the view's text unchanged.
        departureDate = dateTime;
        // Before onViewCreated only the field is updated, and onViewCreated shows it later.
        if (dateTime != null && viewReady) {
            // Only the displayed copy is converted to Asia/Shanghai; the stored field keeps the
            // date's own zone.
            String dateDisplay = dateTime.toDateTime(DateTimeZone.forID("Asia/Shanghai")).toString("M月d日 EE", Locale.CHINA);
            dateDisplay = dateDisplay.replace("星期", "周");
            SpannableString spannableString = new SpannableString(dateDisplay);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(13.0F)), dateDisplay.length() - 2, dateDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            departureDateView.setText(spannableString);
            departureDateView.setTextColor(getResources().getColor(R.color.color_FF25292F));
        }
    }

    public void setReturnDate(DateTime dateTime) {
        // Same rules as setDepartureDate: always stored, shown only once viewReady is true.
        returnDate = dateTime;
        if (dateTime != null && viewReady) {
            String dateDisplay = dateTime.toDateTime(DateTimeZone.forID("Asia/Shanghai")).toString("M月d日 EE", Locale.CHINA);
            dateDisplay = dateDisplay.replace("星期", "周");
            SpannableString spannableString = new SpannableString(dateDisplay);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(13.0F)), dateDisplay.length() - 2, dateDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            returnDateView.setText(spannableString);
            returnDateView.setTextColor(getResources().getColor(R.color.color_FF25292F));
        }
    }

    /**
     * Writes to the view directly, so it must run only after onViewCreated; the stored
     * departureDate field keeps its value.
     */
    public void resetDepartureDate() {
        departureDateView.setText("去程日期");
        departureDateView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
    }

    /**
     * Same precondition as resetDepartureDate; returnDate keeps its value.
     */
    public void resetReturnDate() {
        returnDateView.setText("回程日期");
        returnDateView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
    }

    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast needs a FlightPackageActivity host; any other host throws
            // ClassCastException.
            FlightPackageActivity activity = (FlightPackageActivity) getActivity();
            switch (v.getId()) {
                case R.id.tv_select_departure_date:
                    // Casting null to DateTime selects the overload that takes a DateTime.
                    activity.openDateRangeSelector((DateTime) null);
                    StatUtil.trackEvent(getActivity(), "FlightPackage", "TripDateyChoose");
                    break;
                case R.id.tv_select_return_date:
                    // Passes the departure date held by the activity, not this fragment's field.
                    activity.openDateRangeSelector(activity.getDepartureDate());
                    StatUtil.trackEvent(getActivity(), "FlightPackage", "TripDateyChoose_back");
                    break;
            }
        }
    }
}
