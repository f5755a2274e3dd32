/*
 * Full-screen dialog that shows a QR code bitmap with the app name, a device key derived from the
 * device ID, the device name and the serial number. The constructor inflates the layout and wires
 * the clicks. Callers then supply content through setQRCodeBmp, setShareInfo and setVisibilityKey
 * and register a DCMShareCodeDialogListener. Tapping the background asks the listener to hide the
 * dialog, and tapping save renders the share card into a bitmap and passes it to the listener.
 * show keeps the window unfocusable while it applies immersive system UI flags.
 */
package com.LorsaLix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class P2PV3DCMShareCodeDialog extends Dialog implements View.OnClickListener {
    private LinearLayoutCompat shareLayout;
    private DCMShareCodeDialogListener listener;
    private FrameLayout bgFL;
    private ImageView qrCodeIV;
    private TextView saveBtn;
    private Display display;
    private TextView shareTitle;
    private LinearLayoutCompat shareDeviceKeyLayout;
    private TextView shareDeviceKey;
    private LinearLayoutCompat shareDeviceNameLayout;
    private TextView shareDeviceName;
    private TextView shareDeviceSerialNumber;
    private TextView shareDeviceSerialNumberTitle;

    public P2PV3DCMShareCodeDialog(Context context) {
        this(context, R.style.p2pv3_dcm_config_dialog_style_share_code);
    }

    public P2PV3DCMShareCodeDialog(Context context, int theme) {
        super(context, theme);
        // display must be set before initViews runs, because initViews uses it to size the share
        // card.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        initViews();
        addListener();
    }

    private void initViews() {
        setContentView(R.layout.p2pv3_dcm_dialog_share_code_view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bgFL = findViewById(R.id.dcm_config_rl_share_code);
        qrCodeIV = findViewById(R.id.dcm_config_iv_share_code);
        saveBtn = findViewById(R.id.dcm_config_btn_share_code);
        shareTitle = findViewById(R.id.dcm_config_tv_share_title);
        shareLayout = findViewById(R.id.dcm_config_llc_share_layout);
        shareDeviceKeyLayout = findViewById(R.id.dcm_llc_device_key);
        shareDeviceKey = findViewById(R.id.dcm_device_key);
        shareDeviceNameLayout = findViewById(R.id.dcm_llc_device_name);
        shareDeviceSerialNumber = findViewById(R.id.dcm_device_serial_number);
        shareDeviceSerialNumberTitle = findViewById(R.id.tv_serial_number_title);
        shareDeviceName = findViewById(R.id.dcm_device_name);
        if(null != display){
            // The card is 70% of the display width, for example 756 px on a display 1080 px wide,
            // and its height wraps its content.
            shareLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams((int) (display.getWidth() * 0.7), LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        }

        setShareTitle();
    }

    private void setShareTitle(){
        if(null == shareTitle){
            BCLLog.e("shareTitle == null");
            return;
        }

        shareTitle.setText(AppMacro.APP_NAME);
    }


    public void setQRCodeBmp(Bitmap bmp){
        if(null != qrCodeIV && null != bmp){
            qrCodeIV.setImageBitmap(bmp);
        }
    }

    public void setShareInfo(Host host, String strKey, String strDeviceName, String strSerialNumber) {
        // Each field is updated only when its text is non-empty, so values from an earlier call
        // stay when a later call passes null or empty text.
        if (null != shareDeviceKey && false == TextUtils.isEmpty(strKey)) {
            String strDevicePwd = getDevicePwd(strKey);
            shareDeviceKey.setText(strDevicePwd);
        }

        if (null != shareDeviceName && false == TextUtils.isEmpty(strDeviceName)) {
            // equals returns false for a null strSerialNumber, so the name is then shown.
            if (strDeviceName.equals(strSerialNumber)){
                // 设备名称和设备序列号一致时不显示设备名称
                shareDeviceNameLayout.setVisibility(View.GONE);
            } else {
                shareDeviceNameLayout.setVisibility(View.VISIBLE);
                shareDeviceName.setText(strDeviceName);
            }

        }

        if (null != host) {
            // P2P hosts get the device ID label followed by a colon, and other hosts get the
            // serial number label; a null host leaves the label unchanged.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.format("%s:", BCLStringUtils.getString(R.string.p2pv3_dcm_device_id)));
            } else {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_qrcode_share_serial_number));
            }
        }
        if (null != shareDeviceSerialNumber && false == TextUtils.isEmpty(strSerialNumber)) {
            shareDeviceSerialNumber.setText(strSerialNumber);
        }
    }

    public void setVisibilityKey(int visibility) {
        if (null != shareDeviceKeyLayout) {
            shareDeviceKeyLayout.setVisibility(visibility);
        }
    }

    private String getDevicePwd(String deviceId) {
        String strRet = "";
        if (TextUtils.isEmpty(deviceId)) {
            return strRet;
        }
        // Requires at least 17 characters; a shorter non-empty ID makes substring throw
        // StringIndexOutOfBoundsException.
        String strDeviceId = deviceId.substring(0, 17);
        strDeviceId = "TAP" + strDeviceId;
        List<Character> keyList = new ArrayList<>();
        for (int i = 0; i < strDeviceId.length(); i++) {
            keyList.add(strDeviceId.charAt(i));
        }
        // Example: an ID starting ABCDEFGHIJKLMNOPQ becomes TAPABCDEFGHIJKLMNOPQ, which reversed
        // is QPONMLKJIHGFEDCBAPAT; that string is then hashed.
        Collections.reverse(keyList);

        for (int i = 0; i < keyList.size(); i++) {
            strRet += keyList.get(i);
        }
        String strCode = md5(strRet);

        // md5 returns 32 hex characters, or an empty string when MD5 is unavailable; the key is
        // the last 8 characters, so that failure yields an empty key.
        if (strCode.length() >= 8){
            strCode = strCode.substring(strCode.length()-8).toUpperCase();
        } else {
            strCode = "";
        }
        return strCode;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input is hashed as
                // encoded by that charset.
                byte[] bytes = md5.digest(string.getBytes());
                String result = "";
                for (byte b : bytes) {
                    // Masking with 0xff stops negative bytes from sign-extending, and a single
                    // digit gets a leading zero, so each byte yields exactly two characters, 32 in
                    // all for the 16-byte digest.
                    String temp = Integer.toHexString(b & 0xff);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    result += temp;
                }
                result = result.toUpperCase();
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public void setListener(DCMShareCodeDialogListener listener) {
        this.listener = listener;
    }

    private void addListener(){
        bgFL.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a listener both taps do nothing, and no bitmap is rendered.
        if (id == R.id.dcm_config_rl_share_code) {
            // 隐藏自身
            if(null != listener){
                listener.onClickHideBtn();
            }
        } else if (id == R.id.dcm_config_btn_share_code) {
            // 保存当前二维码
            if(null != listener){
                Bitmap bmp = viewConversionBitmap(shareLayout);
                listener.onClickSaveBtn(bmp);
            }
        }
    }

    @Override
    public void show() {
        // The window is shown while unfocusable, and the immersive flags are applied to its decor
        // view before focus is allowed again; clearing the flag last lets the dialog receive
        // input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        fullScreenImmersive(getWindow().getDecorView());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 全屏显示
     * @param view
     */
    private void fullScreenImmersive(View view) {
        // Sticky immersive mode: status and navigation bars are hidden, the layout extends beneath
        // them, and a swipe shows the bars only temporarily.
        int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(uiOptions);
    }

    public Bitmap viewConversionBitmap(View v) {
        if(null == v){
            BCLLog.e("v == null");
            return null;
        }

        // Uses the view's current size, so the card must already be laid out; Bitmap.createBitmap
        // throws IllegalArgumentException when either size is zero.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        //如果不设置canvas画布为白色，则生成透明
        v.layout(0, 0, w, h);
        // The layout call above moves the view to the origin so its drawing lands at the canvas's
        // top-left; it also changes the view's position in its parent until the next layout pass.
        v.draw(c);

        return bmp;
    }

    public interface DCMShareCodeDialogListener {
        /**
         * 保存当前二维码
         * @param bmp :当前二维码bmp
         */
        void onClickSaveBtn(Bitmap bmp);

        /**
         * 点击隐藏按钮
         */
        void onClickHideBtn();
    }
}
