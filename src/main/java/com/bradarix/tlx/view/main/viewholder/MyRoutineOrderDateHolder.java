/*
 * Displays one date entry of a routine order list as four texts: day, month and year, weekday and
 * location. The matching ViewBinder fills the text view fields, GENERATOR builds holders from the
 * item_my_routine_order_date layout, and each setter then writes one string into its view.
 */
package com.bradarix.tlx.view.main.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

public class MyRoutineOrderDateHolder extends ViewHolder {

    /*
     * Class Field
     */
    public static final IGenerator<MyRoutineOrderDateHolder> GENERATOR =
            new LayoutGenerator<>(MyRoutineOrderDateHolder.class, R.layout.item_my_routine_order_date);

    /*
     * View Field
     */
    @Bind(R.id.tv_myRoutineOrderDate_day)
    TextView tvDay;

    /**
     * The view fields are package-private rather than private so that the binder in the same
     * package can assign them directly.
     */
    @Bind(R.id.tv_myRoutineOrderDate_monthYear)
    TextView tvMonthYear;

    @Bind(R.id.tv_myRoutineOrderDate_weekday)
    TextView tvWeekday;

    @Bind(R.id.tv_myRoutineOrderDate_location)
    TextView tvLocation;

    /**
     * Constructor
     */
    public MyRoutineOrderDateHolder(View view) {
        super(view);
    }

    /**
     * Set Day
     */
    public void setDay(String day) {
        // A null day leaves whatever text the view already shows; an empty string still overwrites
        // it. The other three setters follow the same rule.
        if (day != null) {
            tvDay.setText(day);
        }
    }

    /**
     * Set Location
     */
    public void setLocation(String location) {
        if (location != null) {
            tvLocation.setText(location);
        }
    }

    /**
     * Set MonthYear
     */
    public void setMonthYear(String monthYear) {
        if (monthYear != null) {
            tvMonthYear.setText(monthYear);
        }
    }

    /**
     * Set Weekday
     */
    public void setWeekday(String weekday) {
        if (weekday != null) {
            tvWeekday.setText(weekday);
        }
    }

}
