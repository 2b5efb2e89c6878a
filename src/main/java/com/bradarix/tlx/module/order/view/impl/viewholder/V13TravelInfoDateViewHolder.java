/*
 * Shows a RecyclerView row with a start text, an end text and a total line built from a day count
 * and a night count.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;

public class V13TravelInfoDateViewHolder extends RecyclerView.ViewHolder {
    private TextView start, end, total;

    public V13TravelInfoDateViewHolder(View itemView) {
        super(itemView);
        start = (TextView) itemView.findViewById(R.id.tv_start);
        end = (TextView) itemView.findViewById(R.id.tv_end);
        total = (TextView) itemView.findViewById(R.id.tv_total);
    }

    public void bind(String start, String end, int daysCount, int nightsCount) {
        this.start.setText(start);
        this.end.setText(end);
        // The total begins with the txt_time_total prefix, followed by the day and night phrases,
        // each left out when its count is zero. For 3 days and 0 nights, only the prefix and the
        // day phrase appear; with both counts zero, only the prefix is shown.
        this.total.setText(new StringBuilder()
                .append(StringUtil.getString(R.string.txt_time_total))
                .append(daysCount != 0 ? StringUtil.getFormattedString(R.string.txt_time_day, daysCount +"") : "")
                .append(nightsCount != 0 ? StringUtil.getFormattedString(R.string.txt_time_night, nightsCount+"") : "")
                .toString());
    }
}
