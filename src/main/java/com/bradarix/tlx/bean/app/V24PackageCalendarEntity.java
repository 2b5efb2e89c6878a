/*
 * One calendar day's entry: a date, an integer price and a month string.
 */
package com.bradarix.tlx.bean.app;

import org.joda.time.DateTime;

public class V24PackageCalendarEntity {
    public DateTime date;
    public int price;
    public String month = "";
}
