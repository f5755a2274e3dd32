/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.ui.helper.ButtonHelper
 * (not served by any registry): enables or disables a group of buttons, dimming the disabled ones.
 */
package com.aliyun.aiot.lv.netdetect.ui.helper;

import android.widget.Button;

public class ButtonHelper {

    public static void setButtonsEnabled(boolean enabled, Button... buttons) {
        if (buttons == null) {
            return;
        }
        for (Button button : buttons) {
            if (button != null) {
                button.setEnabled(enabled);
                button.setAlpha(enabled ? 1f : 0.5f);
            }
        }
    }
}
