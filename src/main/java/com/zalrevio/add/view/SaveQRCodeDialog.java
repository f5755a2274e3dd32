/*
 * A full-screen dialog that lays out a share card with the app name, a QR code image, a device
 * name, a serial number and an optional device key, then renders that card into a bitmap for a
 * listener. Callers set the image with setQRCodeBmp and the text with setShareInfo, and register a
 * listener; without a listener, taps on the background and on the save button do nothing. When the
 * device name equals the serial number, an editable name field replaces the label. On save, that
 * field's text is either copied into the label or the name row is hidden, and then the card is
 * captured. The device key shown is derived locally from the decPwd argument through an MD5
 * digest.
 */
package com.zalrevio.add.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.zalrevio.R;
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

public class SaveQRCodeDialog extends Dialog implements View.OnClickListener{
    /**
     * Used only to size the card to 70 percent of the screen width; read once in the constructor.
     */
    private Display                       display;
    private FrameLayout                   bgFL;
    private SaveQRCodeDialogListener      listener;
    private ImageView                     qrCodeIV;
    private TextView                      saveBtn;
    private TextView shareTitle;
    private TextView                      shareDeviceName;
    private LinearLayoutCompat            shareLayout;
    private TextView                      shareDeviceKey;
    private LinearLayoutCompat            shareDeviceKeyLayout;
    private LinearLayoutCompat            shareDeviceNameLayout;
    private TextView                      shareDeviceSerialNumber;
    private RelativeLayout                rlDeviceName;
    private EditText                      etDeviceName;
    private ImageView                     ivDeleteImg;
    private View                          viewBgLine;
    private TextView shareDeviceSerialNumberTitle;

    public interface SaveQRCodeDialogListener{
        void onClickSaveBtn(Bitmap qrCodeBitmap);
        void onClickHideBtn();
    }


    public SaveQRCodeDialog(Context context) {
        this(context, R.style.adm_config_dialog_style_share_code);
    }

    /**
     * display must be set before initViews, which reads it to size the card. initViews must run
     * before addListener, which attaches to the views that initViews finds.
     */
    public SaveQRCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        display = ((WindowManager) service).getDefaultDisplay();
        initViews();
        addListener();
    }

    private void initViews(){
        setContentView(R.layout.adm_dialog_share_code_view);
        // Stretches the window to fill the screen, so bgFL, the background whose tap is reported
        // to the listener, covers the whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bgFL = (FrameLayout) findViewById(R.id.adm_config_rl_share_code);
        qrCodeIV = (ImageView) findViewById(R.id.adm_config_iv_share_code);
        saveBtn = (TextView) findViewById(R.id.adm_config_btn_share_code);
        shareTitle = (TextView) findViewById(R.id.adm_config_tv_share_title);
        shareLayout = (LinearLayoutCompat) findViewById(R.id.adm_config_llc_share_layout);
        shareDeviceKeyLayout = (LinearLayoutCompat) findViewById(R.id.adm_llc_device_key);
        shareDeviceKey = (TextView) findViewById(R.id.adm_device_key);
        shareDeviceNameLayout = (LinearLayoutCompat) findViewById(R.id.adm_llc_device_name);
        shareDeviceSerialNumberTitle = (TextView) findViewById(R.id.tv_serial_number_title);
        shareDeviceName = (TextView) findViewById(R.id.adm_device_name);
        rlDeviceName = (RelativeLayout) findViewById(R.id.rl_edit_device_name);
        etDeviceName = (EditText) findViewById(R.id.edt_device_name);
        viewBgLine = findViewById(R.id.view_line_edit);
        ivDeleteImg = (ImageView) findViewById(R.id.iv_device_num_delete);
        shareDeviceSerialNumber = (TextView) findViewById(R.id.adm_device_serial_number);

        if (display != null) {
            // Example: a 1080-pixel-wide display gives a card 756 pixels wide; the card's height
            // follows its content.
            shareLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams((int) (display.getWidth() * 0.7d), LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        }
        setShareTitle();
    }

    private void setShareTitle(){
        if (shareTitle == null){
            BCLLog.e("shareTitle == null");
            return;
        }
        shareTitle.setText(AppMacro.APP_NAME);
    }

    public void setQRCodeBmp(Bitmap codeBitmap){
        if (qrCodeIV != null && codeBitmap != null) {
            qrCodeIV.setImageBitmap(codeBitmap);
        }
    }

    /**
     * Each field updates only when its argument is non-empty, so a null or empty value leaves the
     * earlier text in place. The name row is made visible first, and only the save button hides it
     * again.
     */
    public void setShareInfo(Host host, String decPwd, String deviceName, String serialNumber){
        shareDeviceNameLayout.setVisibility(View.VISIBLE);
        if (shareDeviceKey != null && !TextUtils.isEmpty(decPwd)) {
            String devicePwd = getDevicePwd(decPwd);
            shareDeviceKey.setText(devicePwd);
        }

        if (shareDeviceName != null && !TextUtils.isEmpty(deviceName)) {
            // A name equal to the serial number is treated as unnamed: the edit field replaces the
            // label, and the delete icon shows only if the field already holds text.
            if(deviceName.equals(serialNumber)){
                shareDeviceName.setVisibility(View.GONE);
                rlDeviceName.setVisibility(View.VISIBLE);
                viewBgLine.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(etDeviceName.getText().toString())){
                    ivDeleteImg.setVisibility(View.GONE);
                }else {
                    ivDeleteImg.setVisibility(View.VISIBLE);
                }
            }else{
                shareDeviceName.setVisibility(View.VISIBLE);
                rlDeviceName.setVisibility(View.GONE);
                viewBgLine.setVisibility(View.GONE);
                ivDeleteImg.setVisibility(View.VISIBLE);
                shareDeviceName.setText(deviceName);
            }
        }

        if(host != null) {
            // Only P2P connections get a trailing colon after the serial number title.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.format("%s:", BCLStringUtils.getString(R.string.adm_device_serial_number)));
            }else {
                shareDeviceSerialNumberTitle.setText(BCLStringUtils.getString(R.string.adm_device_serial_number));
            }
        }

        if (shareDeviceSerialNumber != null && !TextUtils.isEmpty(serialNumber)) {
            shareDeviceSerialNumber.setText(serialNumber);
        }
    }

    public void setVisibilityKey(int visibility){
        if (shareDeviceKeyLayout != null){
            shareDeviceKeyLayout.setVisibility(visibility);
        }
    }

    /**
     * Puts the literal TAP before the first 17 characters of the input, reverses the result,
     * hashes it with md5 and keeps the last 8 hex characters in upper case. The input needs at
     * least 17 characters, or substring throws StringIndexOutOfBoundsException. The prefixed
     * string is always 20 characters long, and its 32-character digest supplies the final 8.
     */
    private String getDevicePwd(String serial){
        if (TextUtils.isEmpty(serial)) return "";
        String devicePwd;
        devicePwd = "TAP" + serial.substring(0, 17);
        List<Character> strList = new ArrayList();
        for (int i=0; i<devicePwd.length(); i++){
            strList.add(devicePwd.charAt(i));
        }
        Collections.reverse(strList);
        devicePwd = "";
        for (int i=0; i<strList.size(); i++){
            devicePwd+=strList.get(i);
        }
        String md5 = md5(devicePwd);
        // md5 returns an empty string here only if the MD5 algorithm is unavailable; otherwise the
        // digest is always 32 hex characters.
        if (md5.length()>=8) {
            devicePwd = md5.substring(md5.length() - 8).toUpperCase();
        }else {
            devicePwd  = "";
        }
        return devicePwd;
    }

    /**
     * Turns each of the 16 digest bytes into two hex digits. Masking with 255 turns a negative
     * byte such as -1 into 255, written ff, and single-digit values get a leading zero, so 10
     * becomes 0a. getBytes encodes with the platform default charset.
     */
    public static String md5(String pwd) {
        if (TextUtils.isEmpty(pwd)){
            return "";
        }
        byte[] secretBytes;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(pwd.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        String md5code = "";
        for(int i=0; i<secretBytes.length; i++) {
            String tmp = Integer.toHexString(secretBytes[i] & 255);
            if (tmp.length() == 1) {
                md5code += "0" + tmp;
            } else {
                md5code += tmp;
            }
        }
        return md5code.toUpperCase();
    }

    public void setListener(SaveQRCodeDialogListener listener){
        this.listener = listener;
    }

    private void addListener(){
        bgFL.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        ivDeleteImg.setOnClickListener(this);
        // Shows the delete icon only while the field holds text, changing visibility only when the
        // field switches between empty and non-empty.
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strContent = s.toString();
                boolean b = TextUtils.isEmpty(strContent);
                if (ivDeleteImg != null) {
                    if (b && ivDeleteImg.getVisibility() == View.VISIBLE) {
                        ivDeleteImg.setVisibility(View.GONE);
                    } else if (!b && ivDeleteImg.getVisibility() == View.GONE) {
                        ivDeleteImg.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the full-screen background only notifies the listener; the dialog does not
        // dismiss itself.
        if (id == R.id.adm_config_rl_share_code) {
            if (listener != null){
                listener.onClickHideBtn();
            }
        } else if (id == R.id.adm_config_btn_share_code) {
            if (listener != null){
                if (rlDeviceName.getVisibility() == View.GONE) {
                    // the label already shows the device name
                } else if (TextUtils.isEmpty(etDeviceName.getText().toString())){
                    shareDeviceNameLayout.setVisibility(View.GONE);
                }else {
                    // Clearing focus and hiding the delete icon and underline keep them out of the
                    // captured bitmap; the typed name is also copied into the label's text.
                    etDeviceName.clearFocus();
                    ivDeleteImg.setVisibility(View.GONE);
                    viewBgLine.setVisibility(View.GONE);
                    shareDeviceName.setText(etDeviceName.getText().toString());
                }
                // The capture runs synchronously, right after these visibility changes, at the
                // card's current width and height.
                Bitmap viewConversionBitmap = viewConversionBitmap(shareLayout);
                listener.onClickSaveBtn(viewConversionBitmap);
            }
        } else if (id == R.id.iv_device_num_delete) {
            if(etDeviceName != null){
                etDeviceName.setText("");
            }
            if (ivDeleteImg != null){
                ivDeleteImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // The window is shown as non-focusable and the immersive flags are applied before the flag
        // is cleared, which keeps the system bars hidden as the dialog appears. Clearing the flag
        // afterwards lets the name field take keyboard input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        // Sticky immersive mode: the status and navigation bars stay hidden and come back only
        // briefly after a swipe from the edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap on white. createBitmap throws
     * IllegalArgumentException when the width or height is 0, so call this only after the view has
     * been laid out on screen.
     */
    public Bitmap viewConversionBitmap(View v) {
        if (v == null){
            BCLLog.e("v == null");
            return null;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        // The layout call just above places the view at 0,0 at its own size, so it draws from the
        // bitmap's top-left rather than at its offset inside the parent.
        v.draw(c);
        return bmp;
    }

}
