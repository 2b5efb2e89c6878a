/*
 * Converts epoch milliseconds to a whole day count after adding an eight-hour offset.
 */
package com.bradarix.tlx.library.util.date;

public class DateUtil {
    public static int toDays(long milliseconds){
        long days = (milliseconds + 8*3600*1000) / 86400 / 1000;
        return (int)days;
    }
}
