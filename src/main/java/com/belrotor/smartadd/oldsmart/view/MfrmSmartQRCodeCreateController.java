package com.belrotor.smartadd.oldsmart.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 * Older smart-camera set-up by QR code (searchType 1): the Wi-Fi name and password are shown as a
 * Wi-Fi QR code for the camera to read; next goes on to the "camera joins the Wi-Fi" step with the
 * same data.
 */
public class MfrmSmartQRCodeCreateController extends Activity implements View.OnClickListener {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_qrcode_create);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

        String content = wifiQRCode(extras.getString("wlanUser"), extras.getString("wlanPassword"));
        Bitmap bitmap = MakeQrcode.generateQRCode(content, 600, 600);
        ImageView qrcodeImg = findViewById(R.id.qrcodeImg);
        if (bitmap != null) {
            qrcodeImg.setImageBitmap(bitmap);
        }
        findViewById(R.id.cancelImgBtn).setOnClickListener(this);
        findViewById(R.id.nextStepTxt).setOnClickListener(this);
    }

    /**
     * The common Wi-Fi QR form, e.g. WIFI:T:WPA;S:Home;P:secret;; (\ ; , : " escaped).
     */
    private static String wifiQRCode(String ssid, String password) {
        return "WIFI:T:WPA;S:" + escape(ssid) + ";P:" + escape(password) + ";;";
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace(":", "\\:").replace("\"", "\\\"");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelImgBtn) {
            finish();
        } else if (id == R.id.nextStepTxt) {
            Intent intent = new Intent(this, MfrmSmartConCloudSuccGuideController.class);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }
    }
}
