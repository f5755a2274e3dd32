package com.garsavia.menu.vermenu;

/**
 * Click callbacks from RPMNewVerMenu. Toggle values arrive already flipped.
 */
public interface RPMNewVerMenuDelegate {

    //sound btn
    void vm_onClickSoundBtn(boolean soundStatus);


    //FullScreen btn
    void vm_onClickFullScreenBtn(boolean fullScreen);


    //split btn
    void vm_onClickSplitBtn(int splitNum);


    //transport stream btn
    void vm_onClickStreamTypeBtn(int streamType,int bufferCount);

    //PlayRate btn
    void vm_onClickPlayRateBtn();
}
