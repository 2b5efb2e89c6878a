/*
 * Bottom-sheet dialog for picking a departure date from a four-month calendar and reporting a date
 * range to a listener. newInstance stores the preselected date and a range flag in the arguments.
 * onCreateDialog reads them and builds a RecyclerView whose adapter renders one month per row,
 * starting from the current server month. It also wires a toggle row that flips the range flag.
 * Tapping a day records it, redraws every month, and passes either a seven-day window around the
 * day or the single day to the listener given by setListener.
 */
package com.bradarix.tlx.module.main.view.impl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.widget.calendar.CalendarView;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.product.view.impl.viewholder.DepartureCalendarViewHolder;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class SelectDateDialog extends BradarixDialogFragment {
    public static SelectDateDialog newInstance(DateTime date,boolean isDateRange) {

        SelectDateDialog dialog = new SelectDateDialog();

        Bundle args = new Bundle();
        args.putSerializable("param_select_date", date);
        args.putBoolean("param_is_date_range", isDateRange);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * When true, a tap reports a window of three days either side of the tapped day; when false,
     * it reports just that day. The value is read from the arguments on each onCreateDialog and
     * flipped in place by the toggle row, and the flip is not written back to the arguments.
     */
    private boolean isDateRange;
    private clickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing key both default to range mode.
        isDateRange = getArguments() == null || getArguments().getBoolean("param_is_date_range", true);

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_date_dialog, null);

        ImageView imgClose = (ImageView) view.findViewById(R.id.iv_cancel);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);

        rv.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
        SelectDateAdapter adapter = new SelectDateAdapter();

        adapter.reset(getArguments() != null ? (DateTime) getArguments().getSerializable("param_select_date") : null);
        rv.setAdapter(adapter);

        RelativeLayout rlIsDateRange = (RelativeLayout) view.findViewById(R.id.rl_isDateRange);
        final ImageView ivIsDateRange = (ImageView) view.findViewById(R.id.iv_isDateRange);
        ivIsDateRange.setImageDrawable(isDateRange ? getActivity().getResources().getDrawable(R.drawable.icon_suixinpei_used_16)
                : getActivity().getResources().getDrawable(R.drawable.icon_suixinpei_unused_16 ));
        // Each tap on the row flips isDateRange and swaps the icon to match the new value.
        rlIsDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDateRange = !isDateRange;
                ivIsDateRange.setImageDrawable(isDateRange ? getActivity().getResources().getDrawable(R.drawable.icon_suixinpei_used_16)
                        : getActivity().getResources().getDrawable(R.drawable.icon_suixinpei_unused_16 ));
            }
        });


        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.width = DimenUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            // The window spans the full screen width and 80% of its height, anchored to the bottom
            // with a push animation. For example, a 1920px-tall screen gives a 1536px dialog.
            window.setLayout(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight() * 80 / 100);
            window.setWindowAnimations(R.style.dialogPushDownUp);
            window.setAttributes(wmlp);
        }

        return dialog;
    }

    /**
     * 适配器
     */
    private class SelectDateAdapter extends RecyclerView.Adapter {
        /**
         * Holds one view type per calendar row. reset fills it with four 1s, so the list shows the
         * current month and the next three, each as a month view.
         */
        private ArrayList<Integer> items;
        private DateTime selectedDate;
        /**
         * Set to the 15th of the current server month. Row n shows baseMonth plus n months.
         */
        private DateTime baseMonth;

        public SelectDateAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new DepartureCalendarViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_select_date_dialog_calendar_item, parent, false));

                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1:
                    // The holder is excluded from recycling. Each bind gives it fresh data and a
                    // fresh click listener for its month, and only row 0 gets
                    // setEmptyVisible(true).
                    holder.setIsRecyclable(false);
                    ((DepartureCalendarViewHolder) holder).setEmptyVisible(position == 0);
                    ((DepartureCalendarViewHolder) holder).setData(selectedDate, baseMonth.plusMonths(position));
                    ((DepartureCalendarViewHolder) holder).setDateClickListener(new CalendarView.OnDateClickListener() {
                        @Override
                        public boolean onDateClicked(CalendarView view, Calendar date) {
                            // The tapped Calendar becomes a DateTime in a fixed zone whose offset
                            // comes from AppDateUtil.getEightHoursMillis(). The tap is then logged
                            // with a label of the form date_yyyy.MM.dd.
                            DateTime selected = new DateTime(date, new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0));
                            StatUtil.trackEventWithLabel(getActivity(), "DIY", "SearchLeaveDateDayClicked", "date_" + selected.toString("yyyy.MM.dd"));
                            selectedDate = selected;
                            // notifyDataSetChanged rebinds all four months, so the highlight can
                            // move from one month to another.
                            notifyDataSetChanged();
                            if(listener != null) {
                                if (isDateRange) {
                                    // In range mode a tap on the 10th reports the 7th to the 13th.
                                    // Joda arithmetic carries the window across month ends.
                                    DateTime start = selected.plusDays(-3);
                                    listener.onDateRangeSelected(start, selected.plusDays(3));
                                } else {
                                    listener.onDateRangeSelected(selected, selected);
                                }
                            }
                            return false;
                        }
                    });
                    break;
            }

        }
        public void reset(DateTime selectedDate) {
            this.selectedDate = selectedDate;
            DateTime serverTime = AppDateUtil.getServerTime();
            // Day 15 exists in every month, so plusMonths on it never has to clamp the day.
            baseMonth = new DateTime(serverTime.getYear(), serverTime.getMonthOfYear(), 15, 0, 0);
            items.clear();
            for (int i = 0; i < 4; i++) {
                items.add(1);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position);
        }
    }

    /**
     * The listener lives only in this field, not in the arguments, so it has to be set again on an
     * instance the system re-creates.
     */
    public void setListener(clickListener listener) {
        this.listener = listener;
    }

    public interface clickListener {
        void onDateRangeSelected(DateTime start, DateTime end);
    }
}
