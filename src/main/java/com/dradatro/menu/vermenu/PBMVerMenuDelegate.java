/*
 * Callbacks through which PBMVerMenu reports taps on its sound, play-rate, full-screen,
 * split-screen and stream-type buttons.
 */
package com.dradatro.menu.vermenu;

public interface PBMVerMenuDelegate {


    /**
     * 声音按钮
     */
    void vm_onClickSoundBtn(boolean flag);

    /**
     * 回放倍速按钮
     */
    void vm_onClickPlayRateBtn();

    /**
     * 全屏按钮
     */
    void vm_onClickFullScreenBtn(boolean flag);

    /**
     * 分屏按钮
     */
    void vm_onClickSplitBtn(int selected);

    /**
     * 码流切换按钮
     */
    void vm_onClickStreamTypeBtn(int type);

}
