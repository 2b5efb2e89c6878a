/*
 * Builds a date picker dialog around the wheel holder and reports the outcome through a listener.
 * The view is inflated once at construction, given a year range from 1900 to the current year and
 * seeded with the given Calendar. The holder writes wheel changes into that same Calendar object,
 * which is what the positive button hands back. showDialog builds a new dialog around the same
 * view each time.
 */
package com.bradarix.tlx.view.widget.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

public class CalendarDialog {
    private Context context;
    private View view;
    private AlbumDateWheelHolder albumDateWheelHolder;
    Calendar calendar;

    BirthdayChooseListener callback;

    public CalendarDialog(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(2130968652, null);
        albumDateWheelHolder = new AlbumDateWheelHolder(
                context, view);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        albumDateWheelHolder.setYearRange(1900, currentYear);
        albumDateWheelHolder.setDate(calendar);
    }

    public void setCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Copies the zone and time into the existing Calendar instead of replacing it, so the
        // object shared with the holder stays the one passed to onDone.
        this.calendar.setTimeZone(calendar.getTimeZone());
        this.calendar.setTime(calendar.getTime());
        albumDateWheelHolder.setDate(this.calendar);
    }

    public void setCallback(BirthdayChooseListener callback) {
        this.callback = callback;
    }

    public void showDialog() {
        // A view can have only one parent, so on a repeat showing it is first detached from the
        // previous dialog.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        IOSStyleDialog dialog = new IOSStyleDialog.Builder(context)
                .setPositiveButton(2131099677, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Callbacks are optional; with none set, these clicks report nothing.
                        if (callback != null) {
                            callback.onDone(calendar);
                        }
                    }
                })
                .setNegativeButton(2131099676, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                }).setTitle("选择日期")
                .setView(view)
                .create();
        dialog.show();
    }

    /**
     * Receives the dialog result; onDone gets the shared Calendar holding the selected date.
     */
    public interface BirthdayChooseListener {
        void onCancel();

        void onDone(Calendar calendar);

        void onDismiss();
    }
}
