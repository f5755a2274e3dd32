package com.dranonix.bcweditablemenu;

public interface MenuMoveListener {
    //拖动ItemView

    /**
     * 拖动
     * @param fromPosition
     * @param toPosition
     * @return
     */
    boolean onItemMove(int fromPosition, int toPosition);

    //ItemView删除

    /**
     * 删除
     * @param position
     */
    void onItemRemove(int position);
}
