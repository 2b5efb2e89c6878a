/*
 * Small time helpers: a 12-year age check, a clock shifted by the configured server offset, a
 * window check against that clock, and truncation to whole UTC days.
 */
package com.bradarix.tlx.tools.util;

import com.bradarix.tlx.tools.store.ConfigStore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class AppDateUtil {

    /**
     * 是否12周岁以上
     */
    public static boolean isAgeOutOfRange(DateTime name, long birthTm) {
        // True when name is null or birthTm falls before name minus 12 years plus one day. A birth
        // exactly 12 years before name passes; a birth one day later does not.
        return null == name || name.minusYears(12).plusDays(1).getMillis() - birthTm > 0L;
    }

    public static int getEightHoursMillis() {
        return 1000 * 60 * 60 * 8;
    }

    public static DateTime getServerTime() {
        return DateTime.now().plus(ConfigStore.getServerTimeDiff());
    }

    /**
     * 判断某个毫秒时间,距离当前时间,是否在规定的毫秒时间段内
     */
    public static boolean isWithinTimeWindow(long input, long gap) {
        return getServerTime().getMillis() - input <= gap;
    }

    public static long truncateToDay(long time) {
        // Integer division rounds down to a day boundary for non-negative times, e.g. 90,000,000
        // ms becomes 86,400,000.
        return (time / DateTimeConstants.MILLIS_PER_DAY) * DateTimeConstants.MILLIS_PER_DAY;
    }
}
