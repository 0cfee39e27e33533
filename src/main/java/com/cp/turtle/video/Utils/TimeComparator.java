package com.cp.turtle.video.Utils;

import com.cp.blelibrary.Logger;
import com.tortetec.util.Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class TimeComparator implements Comparator<ListItem> {

    public TimeComparator() {
    }

    @Override
    public int compare(ListItem left, ListItem right){
        String leftTime = left.getTime();
        String rightTime = right.getTime();
        // If either time is null, no parsing happens: an item without a time comes last.
        if (leftTime != null && rightTime != null) {

            // strip separators so the timestamp can be read as a number
            leftTime = leftTime.replace("/", "").replace(":","").replace(" ","");
            Logger.i("", "");
            rightTime = rightTime.replace("/", "").replace(":","").replace(" ","");
            // Long.valueOf throws NumberFormatException if anything other than digits (and a
            // leading sign) remains.
            Date leftDate = Util.getDate(Long.valueOf(leftTime.trim()));
            Date rightDate = Util.getDate(Long.valueOf(rightTime.trim()));
            // An earlier left item ranks after the right one, so later times come first.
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
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // Gives null rather than an exception when the text doesn't match the pattern.
        Date strtodate = formatter.parse(strTime, pos);
        return strtodate;
    }
}
