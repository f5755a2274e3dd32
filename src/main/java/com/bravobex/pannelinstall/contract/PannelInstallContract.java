/*
 * Declares only an empty presenter role for the panel installation guide.
 */
package com.bravobex.pannelinstall.contract;

/**
 * description：盘座（太阳能板）安装引导页的契约。角度计算和引导都在页面里完成，presenter 只持有页面。
 */
public interface PannelInstallContract {

    interface Presenter {
    }
}
