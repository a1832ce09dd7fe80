package com.cyvaza.havefun.framework.plist.domain;

import android.util.Log;

import app.modules.core.kit.plist.value.PListValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * <plist version="1.0"></p>
 * <p>
 * <dict></p>
 * <p>
 * <date>2012-06-11T14:03:39Z</date></p>
 * <p>
 * </dict></p>
 * <p>
 * </plist></p>
 * <p/>
 * </p>
 */
public class Date extends PListObject implements PListValue<java.util.Date> {
    public static final long serialVersionUID = 3846688440069431376L;
    public static final java.lang.String TAG = "Date";

    public java.util.Date date = null;
    public SimpleDateFormat format;

    public Date() {
        super();
        setType(PListObjectType.DATE);
        // The pattern has no zone field. SimpleDateFormat.parse(String) stops after the matched
        // prefix, so the trailing Z in 2012-06-11T14:03:39Z is ignored; the formatter's zone is set
        // to UTC, the zone plist dates are written in.
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setValue(java.util.Date value) {
        this.date = value;
    }

    public void setValue(java.lang.String val) {
        // A null or empty value clears the date instead of failing.
        if (val == null || val.length() < 1) {
            date = null;
            return;
        }
        // The scanner only tests whether the text starts with an integer before the first '-', for
        // example 2012 in 2012-06-11T14:03:39Z, to pick the pattern path.
        final Scanner scanner = new Scanner(val);
        scanner.useDelimiter("-");
        if (scanner.hasNextInt()) {
            try {
                date = format.parse(val);
            } catch (ParseException e) {
                // If parsing fails, date keeps whatever value it had before.
                Log.e(TAG, "#setValue - error parsing val=" + val, e);
            }
        } else {
            date = new java.util.Date(java.util.Date.parse(val.trim()));
        }
    }

    public java.util.Date getValue() {
        return date;
    }
}
