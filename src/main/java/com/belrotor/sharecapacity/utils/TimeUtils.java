/*
 * Returns the date part of a timestamp string by cutting at the first 'T', or else at the first
 * space.
 */
package com.belrotor.sharecapacity.utils;

public class TimeUtils {

    public static String getDateByTime(String time) {
        String data = time;
        if (time.contains("T")) {
            data = time.substring(0, time.indexOf("T"));
        } else if (time.contains(" ")) {
            data = time.substring(0, time.indexOf(" "));
        }
        return data;
    }

}
