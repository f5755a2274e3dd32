package com.ixmedex.smartalarm.view;

//区域边界坐标
public class AMPermeter {
    /**
     * 上
     */
    public int top;
    /**
     * 下
     */
    public int bottom;
    /**
     * 左
     */
    public int lift;
    /**
     * 右
     */
    public int right;
}
