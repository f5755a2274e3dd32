package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * A device time: full year, 1-based month, day, hour, minute, second and millisecond. It is
 * built empty or from text "yyyy-MM-dd HH:mm:ss" (a date alone, or "yyyy-MM-dd HH:mm:ss.SSS",
 * is read as far as it goes) and printed back in that form by client_DVR_TIME_To_String1.
 */
public class Client_DVR_TIME implements Serializable {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    public Client_DVR_TIME() {
    }

    /**
     * Reads the numbers of the text in order; text that is null, empty or not a time leaves the
     * fields it does not reach at 0.
     */
    public Client_DVR_TIME(String strTime) {
        if (strTime == null) {
            return;
        }
        String[] parts = strTime.trim().split("[^0-9]+");
        int[] values = new int[7];
        int n = 0;
        for (String part : parts) {
            if (part.isEmpty() || n >= values.length) {
                continue;
            }
            try {
                values[n++] = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return;
            }
        }
        year = values[0];
        month = values[1];
        day = values[2];
        hour = values[3];
        minute = values[4];
        second = values[5];
        millisecond = values[6];
    }

    /**
     * @return the time as "yyyy-MM-dd HH:mm:ss"
     */
    public String client_DVR_TIME_To_String1() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return client_DVR_TIME_To_String1();
    }
}
