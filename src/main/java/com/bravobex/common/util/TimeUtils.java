/*
 * Cuts a timestamp string down to its date part.
 */
package com.bravobex.common.util;

public class TimeUtils {
   public static String getDateByTime(String str){
        StringBuilder sb = new StringBuilder();
       // Splits at the first "T", else the first space; input with neither comes back unchanged,
       // and null input throws.
       if(str.contains("T")){
         sb.append(str.substring(0,str.indexOf("T")));
       }else if(str.contains(" ")){
           sb.append(str.substring(0,str.indexOf(" ")));
       }else{
           return str;
       }
        return sb.toString();
    }
}
