/*
 * Full-screen dialog that shows a device share QR code together with the app name, a short device
 * key derived from the device ID, the device name and the serial number. The constructor inflates
 * the layout, sizes the share card to 70% of the display width and wires the clicks; callers then
 * supply content through setQRCodeBmp, setShareInfo and setVisibilityKey. A tap on the background
 * asks the listener to hide the dialog, and the save button renders the share card into a
 * white-backed bitmap for the listener. show() keeps the window unfocusable until the immersive
 * system UI flags have been applied.
 */
package com.torreZa.utils;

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

import com.torreZa.R;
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

public class DCMShareCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * Default display, read once in the constructor to size the share card.
     */
    private Display display;
    /** 分享的二维码 */
    private ImageView qrCodeIV;
    /** 保存二维码按钮 */
    private TextView saveBtn;
    /** 背景页面 */
    private FrameLayout bgFL;
    /** 二维码分享布局 */
    private LinearLayoutCompat shareLayout;

    /** 二维码分享布局-标题 */
    private TextView shareTitle;

    /**
     * Row holding the device key; its visibility is set by setVisibilityKey.
     */
    private LinearLayoutCompat shareDeviceKeyLayout;

    /** 二维码分享布局-设备安全码值 */
    private TextView shareDeviceKey;

    /**
     * Row that setShareInfo hides when the device name equals the serial number.
     */
    private LinearLayoutCompat shareDeviceNameLayout;

    /** 二维码分享布局-设备名称值 */
    private TextView shareDeviceName;

    /**
     * Label in front of the serial number; its text depends on the host connection type.
     */
    private TextView shareDeviceSerialNumberTitle;

    /** 二维码分享布局-设备编号值 */
    private TextView shareDeviceSerialNumber;

    public DCMShareCodeDialog(Context context) {
        this(context, R.style.dcm_config_dialog_style_share_code);
    }

    /**
     * initViews looks up the views before addListener registers clicks on them, so this order must
     * stay.
     */
    public DCMShareCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        initViews();
        addListener();
    }

    private void initViews() {
        setContentView(R.layout.dcm_dialog_share_code_view);

        // 设置Dialog width 的MATCH_PARENT
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        bgFL = (FrameLayout) findViewById(R.id.dcm_config_rl_share_code);
        qrCodeIV = (ImageView) findViewById(R.id.dcm_config_iv_share_code);
        saveBtn = (TextView) findViewById(R.id.dcm_config_btn_share_code);

        shareTitle = (TextView) findViewById(R.id.dcm_config_tv_share_title);
        shareLayout = (LinearLayoutCompat) findViewById(R.id.dcm_config_llc_share_layout);

        shareDeviceKeyLayout = (LinearLayoutCompat) findViewById(R.id.dcm_llc_device_key);
        shareDeviceKey = (TextView) findViewById(R.id.dcm_device_key);

        shareDeviceNameLayout = (LinearLayoutCompat) findViewById(R.id.dcm_llc_device_name);

        shareDeviceSerialNumberTitle = (TextView)findViewById(R.id.tv_serial_number_title);
        shareDeviceName = (TextView) findViewById(R.id.dcm_device_name);
        shareDeviceSerialNumber = (TextView) findViewById(R.id.dcm_device_serial_number);

        // Example: a 1080-pixel-wide display gives a card 756 pixels wide.
        if (display != null) {
            shareLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    (int) (display.getWidth() * 0.7),
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        }

        setShareTitle();
    }

    private void setShareTitle() {
        if (shareTitle == null) {
            BCLLog.e("shareTitle == null");
            return;
        }

        shareTitle.setText(AppMacro.APP_NAME);
    }

    /**
     * A null bitmap leaves the current image in place.
     */
    public void setQRCodeBmp(Bitmap bmp) {
        if (qrCodeIV != null && bmp != null) {
            qrCodeIV.setImageBitmap(bmp);
        }
    }

    /**
     * Null or empty arguments leave the matching field unchanged rather than clearing it, and a
     * null host leaves the serial label as it was.
     */
    public void setShareInfo(Host host, String deviceId, String deviceName, String deviceSerialNumberValue) {
        if (shareDeviceKey != null && !TextUtils.isEmpty(deviceId)) {
            String devicePassword = getDevicePwd(deviceId);
            shareDeviceKey.setText(devicePassword);
        }

        if (shareDeviceName != null && !TextUtils.isEmpty(deviceName)) {
            // When the name equals the serial number, only the serial row shows that value.
            if (deviceName.equals(deviceSerialNumberValue)) {
                shareDeviceNameLayout.setVisibility(View.GONE);
            } else {
                shareDeviceNameLayout.setVisibility(View.VISIBLE);
                shareDeviceName.setText(deviceName);
            }
        }

        if (host != null ) {
            // P2P hosts label the value as a device ID followed by a colon; every other connection
            // type uses the serial-number label.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.format("%s:", BCLStringUtils.getString(R.string.dcm_device_id)));
            } else {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.getString(R.string.dcm_qrcode_share_serial_number));
            }
        }

        if (shareDeviceSerialNumber != null && !TextUtils.isEmpty(deviceSerialNumberValue)) {
            shareDeviceSerialNumber.setText(deviceSerialNumberValue);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setVisibilityKey(int visibility) {
        if (shareDeviceKeyLayout != null) {
            shareDeviceKeyLayout.setVisibility(visibility);
        }
    }

    /**
     * Derives the displayed key: the first 17 characters of the ID get a fixed prefix, the
     * 20-character result is reversed and hashed with md5, and the last 8 hex digits are kept in
     * upper case. Example: ID ABCDEFGHIJKLMNOPQRS becomes TAPABCDEFGHIJKLMNOPQ, then
     * QPONMLKJIHGFEDCBAPAT before hashing. An ID shorter than 17 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getDevicePwd(String device_id) {

        if (TextUtils.isEmpty(device_id)){
            return "";
        }
        //前缀 TAP
        String prefix = "TAP";
        String tapstartid = device_id.substring(0, 17);
        String tapid = prefix + tapstartid;
        List<Character> charlist = new ArrayList<>();
        for (int i = 0; i < tapid.length(); i++) {
            charlist.add(tapid.charAt(i));
        }
        Collections.reverse(charlist);
        String reverseid = "";
        for (int i = 0; i < charlist.size(); i++) {
            reverseid += charlist.get(i);
        }
        String md5id = DCMShareCodeDialog.md5(reverseid);
        String returnPwd = "";
        // md5 yields 32 hex digits for any non-empty input, so the key is empty only when md5
        // returned an empty string.
        if (md5id.length() >= 8) {
            returnPwd = md5id.substring(md5id.length() - 8).toUpperCase();
        }
        return returnPwd;
    }

    /**
     * Returns the upper-case hex MD5 of the string's bytes in the platform default charset, or an
     * empty string for empty input or when MD5 is unavailable.
     */
    public static String md5(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            MessageDigest md5instance = MessageDigest.getInstance("MD5");
            byte[] md5 = md5instance.digest(data.getBytes());//返回的是byet[]，要转化为String存储比较方便
            String result = "";
            for (byte b : md5) {
                // Masking with 0xff turns the signed byte into 0..255, so negative bytes do not
                // print as ffffff-prefixed values, and single digits are zero-padded to keep two
                // characters per byte. Example: byte -1 gives ff, and byte 10 gives a, which is
                // padded to 0a.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setListener(DCMShareCodeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; with no listener set, clicks do nothing and no bitmap is rendered.
     */
    private DCMShareCodeDialogListener listener;

    private void addListener() {
        bgFL.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dcm_config_rl_share_code) {
            if (listener != null) {
                listener.onClickHideBtn();
            }
        } else if (id == R.id.dcm_config_btn_share_code) {
            if (listener != null) {
                // The bitmap is rendered from the share card alone, not from the whole dialog.
                Bitmap bm = viewConversionBitmap(shareLayout);
                listener.onClickSaveBtn(bm);
            }
        }
    }

    @Override
    public void show() {
        // 显示前暂时设为不可获得焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // 隐藏导航栏等系统 UI
        fullScreenImmersive(getWindow().getDecorView());
        // 取消设置不可获得焦点
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Sticky immersive mode hides the status and navigation bars and lays content out behind them;
     * a swipe shows the bars only temporarily.
     */
    private void fullScreenImmersive(View view) {
        // 隐藏导航栏和状态栏，沉浸式全屏
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size over white, so transparent
     * areas come out white, and returns null for a null view. A view that has not been laid out
     * has width or height 0, and Bitmap.createBitmap throws IllegalArgumentException for that
     * size.
     */
    public Bitmap viewConversionBitmap(View v) {
        if (v == null) {
            BCLLog.e("v == null");
            return null;
        }

        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Callbacks for the background tap and the save button; onClickSaveBtn receives the rendered
     * share card.
     */
    public interface DCMShareCodeDialogListener {
        void onClickHideBtn();

        void onClickSaveBtn(Bitmap bitmap);
    }
}
