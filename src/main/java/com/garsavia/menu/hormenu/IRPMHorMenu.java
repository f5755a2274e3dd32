/*
 * Declares the calls a menu view implements so that callers can push button state into it. Each
 * method takes either a boolean for selected, visible or enabled, or a resource id, sometimes with
 * an index or stream details.
 */
package com.garsavia.menu.hormenu;

import com.mobile.basesdk.bean.CGIDefinition;

public interface IRPMHorMenu {

    // 设置云台按钮状态
    void setPTZBtnState(boolean isSelected);

    // 设置云台按钮隐现
    void setPTZBtnVisibility(boolean isVisibility);

    // 设置声音按钮状态
    void setSoundBtnState(boolean isSelected);

    // 设置对讲按钮状态
    void setTalkBtnState(boolean isSelected);

    /**
     * Enabled flag for the talk button, set apart from its selected state.
     */
    void setTalkBtnEnable(boolean isEnabled);

    // 设置录像按钮状态
    void setRecordBtnState(boolean isSelected);

    // 设置画面分割按钮对应的状态
    void setSplitBtnState(int index, int resId);

    // 设置画面分割按钮的隐藏显示
    void setSplitBtnVisibility(boolean isVisibility);

    void setStreamTypeBtnEnable(boolean isEnabled);

    // 设置码流选择按钮的状态
    void setStreamTypeBtnState(int streamType, int resId, CGIDefinition.DefinitionPara definitionPara);

    // 设置视频流布局按钮的状态
    void setVideoBlockState(boolean isSelected);

    // 设置视频流布局按钮的隐藏显示
    void setVideoBlockVisibility(boolean isVisibility);

    // 设置视频流布局按钮的可用状态
    void setVideoBlockEnable(boolean isEnabled);

    void setChannelListBtnState(boolean isSelected);

    // 设置鱼眼按钮的隐藏显示
    void setFishEyeVisibility(boolean isVisibility);

    // 设置鱼眼按钮状态
    void setFishEyeStyleState(boolean isSelected);

    // 设置流路样式的隐藏显示
    void setRoutesStyleVisibility(boolean isVisibility);

    /**
     * Takes only a resource id; visibility is set by the next method.
     */
    void setWindowStyleState(int resId);

    void setWindowStyleVisibility(boolean isVisibility);

    void setSoftShutdownVisibility(boolean isVisibility);

    /**
     * Takes a visibility flag despite the Show name.
     */
    void setAudioAlertBtnShow(boolean isVisibility);

    void setBtnEnable(boolean isEnabled);
}
