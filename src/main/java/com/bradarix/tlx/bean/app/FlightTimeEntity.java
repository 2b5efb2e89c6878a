/*
 * Plain holder for a titled start-to-end date range with nested child ranges.
 */
package com.bradarix.tlx.bean.app;

import java.util.List;

import org.joda.time.DateTime;

public class FlightTimeEntity {
    public DateTime startDate;
    public DateTime endDate;
    public String title;
    public List<FlightTimeEntity> subItem;
}
