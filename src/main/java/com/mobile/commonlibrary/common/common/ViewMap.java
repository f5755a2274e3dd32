/*
 * Builds one-entry HashMaps. view maps "view_name" to a class's simple name, and param maps one
 * given key to one value; each call returns a new map.
 */
package com.mobile.commonlibrary.common.common;

import java.util.HashMap;

public class ViewMap {
    public static HashMap view(Class clazz){
        HashMap map    = new HashMap();
        map.put("view_name", clazz.getSimpleName());
        return map;
    }
    public static HashMap<String,String> param(String key,String value){

        HashMap<String,String> map  = new HashMap<String,String>();
        map.put(key,value);
        return map;
    }
}
