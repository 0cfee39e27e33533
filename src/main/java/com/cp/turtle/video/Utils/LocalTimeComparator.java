/*
 * Sorts ListItem entries in descending Date order by turning each numeric time string into a Date
 * through Util.getDate. Entries that lack a time are placed after those that have one.
 */
package com.cp.turtle.video.Utils;

import com.tortetec.util.Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class LocalTimeComparator implements Comparator<ListItem> {
    @Override
    public int compare(ListItem left, ListItem right) {
        String leftTime = left.getTime();
        String rightTime = right.getTime();
        // If either time is null, no parsing happens: an item without a time comes last.
        if (leftTime != null && rightTime != null) {
            Date leftDate = Util.getDate(Long.valueOf(leftTime));
            Date rightDate = Util.getDate(Long.valueOf(rightTime));
            // An earlier left date returns 1, which places it after the right one; if left is
            // neither before nor equal, control falls through to the final -1.
            if (leftDate.before(rightDate)) {
                return 1;
            }
            if (leftDate.equals(rightDate)) {
                return 0;
            }
        }
        if (leftTime == null) {
            return rightTime == null ? 0 : 1;
        }
        return -1;
    }

    public static Date stringToDate(String strTime) {// parses a yyyy-MM-dd HH:mm:ss string into a Date
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // parse with a ParsePosition returns null rather than throwing when the text does not
        // match the pattern.
        Date strtodate = formatter.parse(strTime, pos);
        return strtodate;
    }
}
