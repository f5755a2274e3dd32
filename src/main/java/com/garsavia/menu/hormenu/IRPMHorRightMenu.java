/*
 * Declares a smaller set of button setters that repeats several IRPMHorMenu signatures without
 * extending that interface.
 */
package com.garsavia.menu.hormenu;

public interface IRPMHorRightMenu {
    // 设置云台按钮隐现
    void setPTZBtnVisibility(boolean isVisibility);

    // 设置录像按钮状态
    void setRecordBtnState(boolean isSelected);

    // 设置对讲按钮状态
    void setTalkBtnState(boolean isSelected);

    void setTalkBtnEnable(boolean isEnabled);

    void setBtnEnable(boolean isEnabled);
}
