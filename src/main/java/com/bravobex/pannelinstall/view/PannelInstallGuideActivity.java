/*
 * Shows panel installation guidance derived from the device's location and, once a location is
 * known, opens the install screen with the derived angles. loadData starts a request through the
 * shared LocationUtils instance, and its callback computes azimuth, tilt and latitude, refreshes
 * both tip texts on the UI thread and sets isGetLocationState. startInstallActivity reads that
 * state when Next is tapped. After a failed lookup it offers a retry dialog, whose success path
 * launches the install screen directly. A RESULT_OK from the install screen under request code 100
 * closes this page as well.
 */
package com.bravobex.pannelinstall.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.LocationUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

/*
 * 功能描述： 设备安装指南页
 */
public class PannelInstallGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Together with GET_LOCATION_SUCCESS and GET_LOCATION_FAIL below, these are the only values
     * isGetLocationState takes, and startInstallActivity branches on them.
     */
    private static final int GETTING_LOCATION = 0; // 正在定位


    /**
     * Stays empty until the first location arrives, so the direction slot in the second tip is
     * blank until the callback fills it.
     */
    private String azimuthDirection = ""; // 设备所向方向（南北半球是不一样的）
    private double optimalAzimuth;// 光伏电池板最佳方位角（朝向）
    /**
     * Defaults to 0, so initView renders the third tip with "0.0°", because a double concatenated
     * to a string is not rounded.
     */
    private double optimalTilt;// 光伏电池板最佳倾角，即最低倾角

    private double latitude; // 纬度

    private static final int GET_LOCATION_SUCCESS = 1; // 定位成功
    private static final int GET_LOCATION_FAIL = 2; // 定位失败
    /**
     * Starting in GETTING_LOCATION means a tap on Next before any callback only shows the "getting
     * location" toast.
     */
    private int isGetLocationState = GETTING_LOCATION;

    private RelativeLayout back;
    private StringTextView title;
    private StringTextView tvNext;

    private StringTextView tvInstallGuideTip2;
    private StringTextView tvInstallGuideTip3;

    private AssAlertDialog reGetLocationDialog; // 是否重新获取经纬度弹窗

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        // back and tvNext are assigned in initView, so this must run after initView.
        back.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_pannel_install_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.mm_pannel_install));

        back = findViewById(R.id.btn_tb_left);
        tvNext = findViewById(R.id.tv_next);

        tvInstallGuideTip2 = findViewById(R.id.tv_install_guide_tip2);
        tvInstallGuideTip3 = findViewById(R.id.tv_install_guide_tip3);
        // These texts use the field defaults; the location callback later replaces both, and the
        // third tip then gets a rounded, coloured value.
        tvInstallGuideTip2.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.mm_pannel_install_guide_tip2_android), azimuthDirection));
        tvInstallGuideTip3.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.mm_pannel_install_guide_tip3_android), optimalTilt + "°"));
    }


    @Override
    protected void loadData() {
        getLocation(null);
    }

    /**
     * callback is null for the initial load and non-null only for a retry from the dialog, where
     * it drives navigation. The state is reset and the progress dialog is shown before the request
     * starts, so a tap on Next during the lookup gets the toast rather than stale data.
     */
    private void getLocation(GetLocationCallback callback) {
        //获取经纬度等信息
        isGetLocationState = GETTING_LOCATION;
        showMyProgressDialog();

        // The listener is registered on the shared instance before startGetLocation is called, so
        // the first result reaches this callback.
        LocationUtils.getInstance(this).setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetAddress(double latitude, double longitude, double accuracy, String address, String getby) {
                // Latitudes of 0 or more give azimuth 180 with the south label, and negative ones
                // give 0 with the north label. For example, latitude -33.9 gives 0 and a tilt of
                // 46.9.
                optimalAzimuth = latitude >= 0 ? 180 : 0;
                azimuthDirection = BCLStringUtils.getString(latitude >= 0 ? R.string.mm_pannel_install_south : R.string.mm_pannel_install_duenorth);
                // The qualified name is needed because the parameter also called latitude hides
                // the field.
                PannelInstallGuideActivity.this.latitude = latitude;
                // The tilt is the absolute latitude plus 13 degrees, e.g. latitude 30.2 gives 43.2, shown
                // further down as "43°".
                optimalTilt = Math.abs(latitude) + 13;

                // All fields are written before the runnable is posted, and the runnable only
                // reads them while it touches the views on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvInstallGuideTip2.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.mm_pannel_install_guide_tip2_android), azimuthDirection));
                        String template = BCLStringUtils.getString(R.string.mm_pannel_install_guide_tip3_android);
                        // Rounding applies to the displayed text only; the unrounded optimalTilt
                        // is what goes into the intent extras.
                        String optimalTiltStr = Math.round(optimalTilt) + "°";
                        String content = String.format(template, optimalTiltStr);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                        // The span covers the first occurrence of the degree text in the formatted
                        // message. For "43°", endIndex is startIndex + 3.
                        int startIndex = content.indexOf(optimalTiltStr);
                        int endIndex = startIndex + optimalTiltStr.length();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(PannelInstallGuideActivity.this, R.attr.Style_Color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvInstallGuideTip3.setText(spannableStringBuilder);
                    }
                });

                // The state is recorded here, outside the posted runnable, so a Next tap can
                // succeed before the tip texts have been redrawn.
                isGetLocationState = GET_LOCATION_SUCCESS;
                hiddenProgressDialog();
                if (callback != null) {
                    callback.onGetLocationSuccess();
                }
            }

            @Override
            public void onGetAddressFail() {
                // A failure only records the state and hides progress; the retry dialog is raised
                // later, when the user taps Next.
                isGetLocationState = GET_LOCATION_FAIL;
                hiddenProgressDialog();
                if (callback != null) {
                    callback.onGetLocationFail();
                }
            }
        });
        LocationUtils.getInstance(this).startGetLocation();
    }

    @Override
    protected void onDetach() {
        // Location updates are stopped whenever the page detaches, whatever the current state.
        LocationUtils.getInstance(this).stopGetLocation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.tv_next) {
            // Location updates are stopped before leaving, unless a request is still in progress.
            // The last stored state still decides what happens next.
            if (isGetLocationState != GETTING_LOCATION) {
                LocationUtils.getInstance(this).stopGetLocation();
            }
            startInstallActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startInstallActivity() {
        // This method waits for nothing: while a lookup is pending it only toasts, and the user
        // must tap Next again.
        if (isGetLocationState == GETTING_LOCATION) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_getting_location));
        } else if (isGetLocationState == GET_LOCATION_FAIL) {
            // Any earlier retry dialog is dismissed first, so repeated taps on Next leave at most
            // one dialog open.
            dismissReGetLocationDialog();
            reGetLocationDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // 重新获取经纬度信息
                    getLocation(new GetLocationCallback() {
                        @Override
                        public void onGetLocationSuccess() {
                            // These are the same extras and request code as the success branch
                            // below, so onActivityResult handles both launches alike.
                            Intent intent = new Intent(PannelInstallGuideActivity.this, PannelInstallActivity.class);
                            intent.putExtra("optimalAzimuth", optimalAzimuth);
                            intent.putExtra("optimalTilt", optimalTilt);
                            intent.putExtra("latitude", latitude);
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void onGetLocationFail() {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_get_location_fail));
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.mm_get_location_fail_reget));
            reGetLocationDialog.show();
        } else if (isGetLocationState == GET_LOCATION_SUCCESS) {
            // The keys "optimalAzimuth", "optimalTilt" and "latitude" carry doubles to
            // PannelInstallActivity.
            Intent intent = new Intent(PannelInstallGuideActivity.this, PannelInstallActivity.class);
            intent.putExtra("optimalAzimuth", optimalAzimuth);
            intent.putExtra("optimalTilt", optimalTilt);
            intent.putExtra("latitude", latitude);

            startActivityForResult(intent, 100);
        }


    }

    private void dismissReGetLocationDialog() {
        if (reGetLocationDialog != null) {
            reGetLocationDialog.dismiss();
            reGetLocationDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 100 closes this guide; any other result leaves the
        // user here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Ties navigation to the outcome of one location request; only the retry dialog's onOk passes
     * an implementation.
     */
    interface GetLocationCallback {
        void onGetLocationSuccess();

        void onGetLocationFail();
    }
}
