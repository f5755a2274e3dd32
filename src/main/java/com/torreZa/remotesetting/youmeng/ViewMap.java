/*
 * Builds a raw HashMap that holds the given class's simple name under the key "view_name".
 */
package com.torreZa.remotesetting.youmeng;

import java.util.HashMap;

public class ViewMap {
    public static HashMap view(Class cls) {
        HashMap map = new HashMap();
        map.put("view_name", cls.getSimpleName());
        return map;
    }
}
