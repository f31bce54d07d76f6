/*
 * Reformats date strings between SimpleDateFormat patterns, picks the later of two timestamps and
 * formats hour counts. On a parse failure the input is returned unchanged.
 */
package com.bralatro.wmydn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。
 */
public class TimeUtils {

    public static String convertDateFormat(String dateString, String toPattern) {
        return convertDateFormat(dateString, "yyyy-MM-dd HH:mm:ss", toPattern);
    }

    public static String convertDateFormat(String dateString, String fromPattern, String toPattern) {
        if (dateString == null || dateString.isEmpty()) {
            // null and empty input come back unchanged, as does any string that does not match
            // fromPattern.
            return dateString;
        }
        try {
            SimpleDateFormat inFmt = new SimpleDateFormat(fromPattern, Locale.getDefault());
            SimpleDateFormat outFmt = new SimpleDateFormat(toPattern, Locale.getDefault());
            return outFmt.format(inFmt.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
    }

    public static String formatHours(double hours) {
        // Whole numbers drop the decimal part, so 3.0 gives "3小时" while 2.5 gives "2.5小时".
        if (hours == (long) hours) {
            return ((long) hours) + "小时";
        }
        return hours + "小时";
    }

    public static String getLaterDate(String date1, String date2) {
        // A null side loses to the other one, and if either string fails to parse, date1 is
        // returned. Equal times return date2, because after is strict.
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d1;
        Date d2;
        try {
            d1 = inFormat.parse(date1);
            d2 = inFormat.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return date1;
        }
        return d1.after(d2) ? date1 : date2;
    }
}
