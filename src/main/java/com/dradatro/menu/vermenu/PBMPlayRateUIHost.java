package com.dradatro.menu.vermenu;

/**
 * Implemented by owners that can be asked to refresh the rate button titles and popup options.
 */
public interface PBMPlayRateUIHost {

    /** 同步倍速按钮回显与 Popup 选项。 */
    void syncPlayRateUI();
}
