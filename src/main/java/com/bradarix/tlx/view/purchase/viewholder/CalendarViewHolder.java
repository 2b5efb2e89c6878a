/*
 * A list item showing one month of the sales calendar. setBeginDate writes the month title, passes
 * on the day-selection listener, and hands the start date and day prices to the MonthView.
 */
package com.bradarix.tlx.view.purchase.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.product.ProductPriceEntity;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;
import com.bradarix.tlx.view.purchase.salescalendar.WeekView.DaySelectedListener;
import com.bradarix.tlx.view.purchase.salescalendar.MonthView;

import org.joda.time.DateTime;

public class CalendarViewHolder extends ViewHolder {

    @Bind(R.id.tv_month_title)
    TextView tvMonthTitle;
    @Bind(R.id.month_view)
    MonthView monthView;
    /**
     * Kept here and only pushed to the MonthView inside setBeginDate, so setListener must be
     * called before setBeginDate for clicks in that month to be reported.
     */
    private DaySelectedListener listener;

    public static final IGenerator<CalendarViewHolder> GENERATOR = new LayoutGenerator<>(
            CalendarViewHolder.class, R.layout.calendar_view_holder_layout
    );

    public CalendarViewHolder(View view) {
        super(view);
    }

    public void setBeginDate(DateTime dateTime, SparseArray<ProductPriceEntity> priceList) {
        // The pattern gives a four-digit year and a two-digit month with Chinese year and month
        // markers; for example, month 3 becomes 03.
        tvMonthTitle.setText(dateTime.toString("yyyy年MM月"));
        monthView.setListener(listener);
        monthView.setBeginDateTime(dateTime, priceList);
    }

    public void setListener(DaySelectedListener listener) {
        this.listener = listener;
    }
}
