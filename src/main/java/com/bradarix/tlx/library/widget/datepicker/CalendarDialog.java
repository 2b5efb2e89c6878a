/*
 * Shows a bottom-anchored date picker. The constructor inflates a wheel layout, hands it to
 * AlbumDateWheelHolder and seeds the wheels from a Calendar, and showDialog wraps that same view
 * in an IOSStyleDialog. The Calendar is shared state: setDefaultDateTime rewrites it along with
 * the wheels, and the confirm button reads it back when pressed. Button presses and dismissal are
 * forwarded to an optional BirthdayChooseListener; after a confirm or cancel press, onDismiss
 * follows because the dialog dismisses itself.
 */
package com.bradarix.tlx.library.widget.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.library.R;
import com.bradarix.tlx.library.widget.datepicker.holder.AlbumDateWheelHolder;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

/**
 * 选择生日弹窗
 */

public class CalendarDialog {

    private Context context;
    private Calendar calendar;
    private View view;
    private AlbumDateWheelHolder dateHolder;
    private BirthdayChooseListener callback;

    public CalendarDialog(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar;
        initViews();
    }

    public CalendarDialog(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
        initViews();
    }

    /**
     * Runs once per instance, so every showDialog call reuses the same inflated view and holder.
     */
    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_choose_date, null);
        dateHolder = new AlbumDateWheelHolder(context, view);

        // The year wheel spans 1900 up to the current year, whatever date the picker starts at.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        dateHolder.setYearRange(1900, currentYear);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+800"));
        dateHolder.setDate(calendar);
    }

    public void setDefaultDateTime(DateTime dateTime) {
        if (dateTime != null) {
            // A null argument is ignored and the current date is kept; otherwise both the calendar
            // and the wheels move to the new date.
            calendar.setTime(dateTime.toDate());
            dateHolder.setDate(calendar);
        }
    }

    public void setCallback(BirthdayChooseListener callback) {
        this.callback = callback;
    }

    public void showDialog() {
        // A view can have only one parent, and after an earlier showDialog it is still attached to
        // the old dialog's container, so addView would throw unless the view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        new IOSStyleDialog.Builder(context)
                .setPositiveButton(R.string.common_string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // Reads the shared calendar at click time and wraps it in a zone with
                            // a fixed offset of 28,800,000 ms, which is eight hours.
                            callback.onDone(new DateTime(calendar.getTime(), new FixedDateTimeZone("UTC", "UTC", 28800000, 0)));
                        }
                    }
                })
                .setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // Only the negative button reaches here; a back press or outside touch
                            // cancels the dialog without calling onCancel, though onDismiss still
                            // fires.
                            callback.onCancel();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                })
                .setTitle("选择日期")
                .setView(view)
                .create()
                .show();
    }

    /**
     * No-op adapter, so callers can override just the callbacks they need.
     */
    public static class CalendarDialogListener implements BirthdayChooseListener {

        @Override
        public void onDone(DateTime dateTime) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }
    }

    public interface BirthdayChooseListener {
        void onDone(DateTime dateTime);

        void onCancel();

        void onDismiss();
    }
}
