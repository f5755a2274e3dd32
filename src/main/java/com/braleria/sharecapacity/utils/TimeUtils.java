/*
 * Cuts a timestamp string to its date part: the text before the first "T", else before the first
 * space, else the whole string.
 */
package com.braleria.sharecapacity.utils;

public class TimeUtils {
    public static String getDateByTime(String orderTime){
         if (orderTime.contains("T")){
             int index = orderTime.indexOf("T");
             return orderTime.substring(0,index);
         }else if (orderTime.contains(" ")){
             int index = orderTime.indexOf(" ");
             return orderTime.substring(0,index);
         }else {
             return orderTime;
         }

    }
}
