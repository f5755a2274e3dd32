/*
 * Receives the menu's more-or-sort clicks, picked picture paths and reordered item lists.
 */
package com.dranonix.bcweditablemenu;

import java.util.List;

public interface BCWEditableMenuCallback {

    boolean onClickMoreOrSort();

    void onItemSelected(String picPath);

    /** 排序后数据回调 **/
    void onItemsSorted(List<BCWEditableMenuBean> data);
}
