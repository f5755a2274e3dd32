/*
 * Prompts the user to join a device's Wi-Fi by hand. createDialog copies a password derived from
 * the host's QR code string to the clipboard, formats a notice around that QR code string, and
 * builds the alert. Confirming opens the system Wi-Fi settings for a result tagged with
 * REQUEST_CODE_CHANGE_WIFI, and cancelling finishes the hosting Activity.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class ChangeWifiDialog extends AssAlertDialog {
    /**
     * Callers compare this value in onActivityResult to recognize the return from the system Wi-Fi
     * settings.
     */
    public static final int REQUEST_CODE_CHANGE_WIFI = 0x7d1;

    private Host mHost;

    private ChangeWifiDialog(Context context, Host host, String hint) {
        super(context, null, hint);
        mHost = host;
        // The listener is assigned after super because creating an inner-class instance needs
        // this, which cannot be used inside the super call.
        listener = new ChangeWifiDialogListener();
    }

    public class ChangeWifiDialogListener implements AssAlertDialog.DialogListener {

        @Override
        public void onOk() {
            // The Wi-Fi settings open only when the dialog was built with an Activity context;
            // otherwise confirming does nothing more.
            if (context instanceof Activity) {
                openSystemChangeWifiActivity(context);
            }
        }

        @Override
        public void onCancel() {
            if (context == null) {
                BCLLog.e("context == null");
                return;
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Returns null when host or context is null, so callers must check the result before showing
     * it.
     */
    public static ChangeWifiDialog createDialog(Context context, Host host) {
        if (host == null || context == null) {
            BCLLog.e("host == null || context ==null");
            return null;
        }
        // 存储Wifi密码到剪切板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds whatever MD5Utils.getWifiPwd derives from the QR code string, so the
        // user can paste it in the system settings.
        ClipData mClipData = ClipData.newPlainText("Label", MD5Utils.getWifiPwd(host.getStrQrcode()));
        clipboard.setPrimaryClip(mClipData);
        // 手动连接提示信息
        String hint = BCLStringUtils.format(BCLStringUtils.getString(R.string.cl_manual_connection_notice), host.getStrQrcode());
        return new ChangeWifiDialog(context, host, hint);
    }

    /**
     * Accepts an Activity or a support Fragment, so the result returns to whichever one started
     * the screen. Any other object is ignored.
     */
    public static void openSystemChangeWifiActivity(Object obj) {
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivityForResult(intent, REQUEST_CODE_CHANGE_WIFI);
        } else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            fragment.startActivityForResult(intent, REQUEST_CODE_CHANGE_WIFI);
        }
    }
}
