/*
 * Shows one passenger in an order's details: type, name, ID document and birthday, plus a child
 * tag and a trailing blank line. setData hands the values to one private setter per row. Rows with
 * empty data are hidden by setting their parent LinearLayout to GONE. The child tag and blank line
 * switch to INVISIBLE instead, so they keep their space.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class OrderDetailPassengerItem extends LinearLayout {

    private TextView tvPassengerType;
    private TextView tvTagChild;
    private TextView tvBirthday;
    private TextView tvPassengerName;
    private TextView tvPassportName;
    private TextView tvPassportNumber;
    private View mBlankLine;

    /**
     * Delegates to the two-argument constructor with no attributes, so init runs once per
     * instance.
     */
    public OrderDetailPassengerItem(Context context) {
        this(context, null);
    }

    public OrderDetailPassengerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout.LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // The layout is inflated without a parent, so its own root layout parameters are dropped.
        // The explicit MATCH_PARENT by WRAP_CONTENT params passed to addView take their place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_detail_passenger_item, null);
        tvPassengerType = (TextView) view.findViewById(R.id.tv_passenger_type);
        tvTagChild = (TextView) view.findViewById(R.id.tv_tag_child);
        tvPassengerName = (TextView) view.findViewById(R.id.tv_order_detail_linker_right);
        tvPassportName = (TextView) view.findViewById(R.id.tv_order_detail_contacts_passport_name);
        tvPassportNumber = (TextView) view.findViewById(R.id.tv_order_detail_contacts_passport_no);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        mBlankLine = view.findViewById(R.id.blank_line);
        addView(view, params);
    }

    public void setData(String passengerType, String passengerName, String passportNumber,
                        boolean notFoundBirthday, IDType ticketNumberType, boolean childPassenger,
                        boolean showBlank, long timeStamp) {
        setPassengerType(passengerType);
        setPassengerName(passengerName);
        setPassportInfo(ticketNumberType, passportNumber);
        showChildTag(childPassenger);
        showBlankLine(showBlank);
        // The timestamp is read as milliseconds in a fixed zone offset by 8 hours (8*60*60*1000
        // ms). The birthday row is hidden when the caller flags the birthday as missing, or when
        // the resulting day formats to the sentinel string checked here.
        if (notFoundBirthday || new DateTime(timeStamp,
                new FixedDateTimeZone("UTC", "UTC", 8 * 60 * 60 * 1000, 0))
                .toString("yyyyMMdd").equals("00010101")) {
            setBirthday(null);
        } else {
            setBirthday(new DateTime(timeStamp,
                    new FixedDateTimeZone("UTC", "UTC", 8 * 60 * 60 * 1000, 0)));
        }

    }

    private void setPassengerType(String data) {
        // A null or empty type falls back to the generic label 旅客, so this setter never hides its
        // row.
        if (StringUtil.isEmpty(data)) {
            tvPassengerType.setText("旅客");
        } else {
            tvPassengerType.setText(data);
        }
    }

    /**
     * Hiding goes to the parent LinearLayout, so the whole birthday row disappears along with its
     * label; the cast needs that parent to be a LinearLayout. Dates are shown in the yyyy.M.d
     * pattern, without zero padding.
     */
    private void setBirthday(DateTime data) {
        if (data == null) {
            ((LinearLayout)tvBirthday.getParent()).setVisibility(GONE);
        } else {
            ((LinearLayout)tvBirthday.getParent()).setVisibility(VISIBLE);
            tvBirthday.setText(data.toString("yyyy.M.d"));
        }
    }

    private void setPassportInfo(IDType ticketNumberType, String passportNumber) {
        // The document row needs both a number and a type, and hides if either is missing. This
        // also keeps getCnName from being called on a null type.
        if (StringUtil.isEmpty(passportNumber) || ticketNumberType == null) {
            ((LinearLayout)tvPassportNumber.getParent()).setVisibility(GONE);
        } else {
            ((LinearLayout)tvPassportNumber.getParent()).setVisibility(VISIBLE);
            tvPassportNumber.setText(passportNumber);
            tvPassportName.setText(ticketNumberType.getCnName());
        }
    }

    private void setPassengerName(String data) {
        if (StringUtil.isEmpty(data)) {
            ((LinearLayout)tvPassengerName.getParent()).setVisibility(GONE);
        } else {
            ((LinearLayout)tvPassengerName.getParent()).setVisibility(VISIBLE);
            tvPassengerName.setText(data);
        }
    }

    private void showChildTag(boolean childPassenger) {
        if (childPassenger) {
            tvTagChild.setVisibility(VISIBLE);
        } else {
            tvTagChild.setVisibility(INVISIBLE);
        }
    }

    private void showBlankLine(boolean showBlank) {
        if (showBlank) {
            mBlankLine.setVisibility(VISIBLE);
        } else {
            mBlankLine.setVisibility(INVISIBLE);
        }
    }
}
