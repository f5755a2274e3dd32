/*
 * Shows a QR code that describes a device and lets the user enlarge, share or save it. Startup
 * reads the host id from the intent and asks the presenter for the host, then branches on
 * connection type. P2P hosts go through the presenter's normal-user check and come back through
 * checkNormalUserSuccess. Other hosts get a QR code built at once from their address and port.
 * Both builders URL-encode a JSON payload into a download link, render it as a 300 by 300 bitmap,
 * write it to a file and keep its path in mQrCodeImg, which display, sharing and saving all rely
 * on.
 */
package com.braleria.sharedeviceunlogined.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.TDShareManager;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.braleria.sharedeviceunlogined.contract.SMShareDeviceUnLoginedContract;
import com.braleria.sharedeviceunlogined.presenter.SMShareDeviceUnLoginedPresenter;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SMShareDeviceUnLoginedActivity extends BaseActivity implements SMShareDeviceUnLoginedContract.SMShareDeviceUnLoginedView, View.OnClickListener {

    private LinearLayout mLayout1;
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private ImageView mIvQrCode;
    private TextView mTvQrCode;
    private LinearLayout mLlNormalUserText;
    private TextView mTvNormalUserHint;
    private TextView mTvNormalUserName;
    private EditText mTvNormalUserPwd;
    private TextView mTvShare;
    private RelativeLayout mLayout2;
    private View mViewOther;
    private ImageView mIvBigQrCode;
    private TextView mTvSave;

    private String mHostId;
    private SMShareDeviceUnLoginedPresenter mPresenter;
    /**
     * Path of the saved QR image; it is null until a code is built, and share and save do nothing
     * while it is null.
     */
    private String mQrCodeImg;
    /**
     * True while the enlarged QR layout is showing; taps and the back button toggle it.
     */
    private boolean mIsBig;
    /**
     * Set by getHostSuccess; the P2P builder and saveImageToGallery both read it later.
     */
    private Host mHost;
    /**
     * Bitmap from the last QR build, which is compressed to JPEG when saving.
     */
    private Bitmap mQrBitmap;
    /**
     * MIME type passed to every share call.
     */
    private String imgFormat = "image/*";
    private TDShareManager mTdShareManager;
    private AssCustomButtomDialog mShareDialog;

    @Override
    protected void initVariables() {
        // Without a hostId extra, loadData stops before fetching the host and no QR code is shown.
        mHostId = getIntent().getStringExtra("hostId");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMShareDeviceUnLoginedPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device_un_logined;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLayout1 = (LinearLayout) findViewById(R.id.layout1);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        mTvQrCode = (TextView) findViewById(R.id.tv_qr_code);
        mLlNormalUserText = (LinearLayout) findViewById(R.id.ll_normal_user_text);
        mTvNormalUserHint = (TextView) findViewById(R.id.tv_normal_user_hint);
        mTvNormalUserName = (TextView) findViewById(R.id.tv_normal_user_name);
        mTvNormalUserPwd = (EditText) findViewById(R.id.tv_normal_user_pwd);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mLayout2 = (RelativeLayout) findViewById(R.id.layout2);
        mViewOther = findViewById(R.id.view_other);
        mIvBigQrCode = (ImageView) findViewById(R.id.iv_big_qr_code);
        mTvSave = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        mTdShareManager = new TDShareManager(context);
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        mTvQrCode.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode_hint_1) + AppMacro.APP_NAME + BCLStringUtils.getString(R.string.sm_device_share_qrcode_hint_2));
        mTvNormalUserHint.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode_hint_normal_user_1) + AppMacro.APP_NAME + BCLStringUtils.getString(R.string.sm_device_share_qrcode_hint_normal_user_2));

        // The title and hint texts above are set even when there is no host id.
        if (mHostId == null) return;

        mPresenter.getHost(mHostId);
    }

    @Override
    public void getHostSuccess(Host host) {
        mHost = host;

        // For an unknown host, the screen stays without a QR code.
        if (mHost == null) return;

        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            //p2p设备，检测是否有普通用户，有，直接展示二维码，无，创建普通用户
            mPresenter.checkNormalUser(mHost);

        } else {
            //非P2P设备，直接展示二维码
            mQrCodeImg = getDDNSQRCode(mHost);
            // The builder has already written the file, so its path can be loaded right away; if
            // the build returned null, showQrCode does nothing.
            showQrCode();
        }
    }

    @Override
    public void checkNormalUserSuccess(UserManagementParam info) {
        //确保普通用户存在
        mTvQrCode.setVisibility(View.GONE);
        // Swaps the generic hint for the user name and password block; the P2P code carries only
        // the user name, so the password is shown only here.
        mLlNormalUserText.setVisibility(View.VISIBLE);
        mTvNormalUserName.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.sm_device_remotesetting_usersmanage_username), info.getUsername()));
        mTvNormalUserPwd.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.sm_device_remotesetting_usersmanage_userpassword), info.getPassword()));
        // mHost is already set here, because this callback only follows getHostSuccess starting
        // the check.
        mQrCodeImg = getP2PQRCode(mHost, info);
        showQrCode();
    }

    @Override
    public void checkNormalUserFailure(int errorCode) {
        // Shows a toast with the raw error code in brackets and closes the screen, e.g. error 5
        // shows the message followed by "(5)".
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_error_failed_get_userinfo) + "(" + errorCode + ")");
        finish();
    }

    @Override
    public void addNormalUserFailure(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_add_normal_user_failed) + "(" + errorCode + ")");
        finish();
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mIvQrCode.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIvBigQrCode.setOnClickListener(this);
        mViewOther.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.iv_qr_code || id == R.id.view_other || id == R.id.iv_big_qr_code) {
            cutBigQr();
        } else if (id == R.id.tv_share) {
            StatisticManager.getInstance().onEvent(this, "DM_didClickShareAbroadButton");

            // There is nothing to share until a QR file path exists.
            if (mQrCodeImg == null) return;

            // In the CN region, a custom bottom sheet of share targets is shown; elsewhere, the
            // system share sheet opens directly.
            if (AreaUtil.isCN(this)) {
                showShareDailog();
            } else {
                if (mTdShareManager == null)
                    mTdShareManager = new TDShareManager(context);
                mTdShareManager.showSystemShareBord(mQrCodeImg, imgFormat);
            }
        } else if (id == R.id.tv_save) {
            StatisticManager.getInstance().onEvent(this, "CM_save_device_qrcode_click");
            saveImageToGallery();
        }
    }

    private void showShareDailog() {
        // A new dialog is built on each tap, and its button listeners are attached after it is
        // shown.
        mShareDialog = new AssCustomButtomDialog(this, R.layout.layout_share_other);
        mShareDialog.showBottom(mLayout1);
        setShareDialogOnClick();
    }

    private void setShareDialogOnClick() {
        if (mTdShareManager == null)
            mTdShareManager = new TDShareManager(context);

        if (mShareDialog == null) return;
        // The first three buttons pass indexes 0, 1 and 2 to shareImage; the last opens the system
        // share sheet, and each one then dismisses the dialog.
        mShareDialog.findViewById(R.id.ll_share_wechat).setOnClickListener(view -> {
            mTdShareManager.shareImage(0, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_wechat_friend).setOnClickListener(view -> {
            mTdShareManager.shareImage(1, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_qq).setOnClickListener(view -> {
            mTdShareManager.shareImage(2, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_other).setOnClickListener(view -> {
            if (mTdShareManager == null)
                mTdShareManager = new TDShareManager(context);
            mTdShareManager.showSystemShareBord(mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
    }

    private void cutBigQr() {
        // Flipping the flag and setting both layouts from it keeps exactly one of them visible.
        mIsBig = !mIsBig;
        mLayout2.setVisibility(mIsBig ? View.VISIBLE : View.GONE);
        mLayout1.setVisibility(mIsBig ? View.GONE : View.VISIBLE);
    }

    private void showQrCode() {
        if (mQrCodeImg == null || "".equals(mQrCodeImg)) return;
        // A new time-based signature on each load makes Glide skip its cache, so a file rewritten
        // at the same path shows its new content; if loading fails, the default QR image is shown.
        Glide.with(context).load(mQrCodeImg).signature(new StringSignature("" + System.currentTimeMillis())).error(R.mipmap.cl_img_qrcode_default).into(mIvQrCode);
        Glide.with(context).load(mQrCodeImg).signature(new StringSignature("" + System.currentTimeMillis())).error(R.mipmap.cl_img_qrcode_default).into(mIvBigQrCode);
    }

    private String getP2PQRCode(Host host, UserManagementParam info) {
        String content = null, filename = null;

        try {
            JSONObject obj = new JSONObject();
            // P2P payload: it sends the encrypted product id instead of an address, a caption made
            // of a localized prefix plus the last four id characters, and fromShare set to 1,
            // which the DDNS payload lacks.
            obj.put("address", AESUtil.encrypt(host.getStrProductId()));
            obj.put("caption", BCLStringUtils.getString(R.string.sm_share_pre_hint) + host.getStrId().substring(host.getStrId().length() - 4));
            obj.put("username", info.getUsername());
            obj.put("channelCount", host.getiChannelCount());
            obj.put("smartIpcType", host.getSmartIpcType());
            obj.put("fromShare", 1);
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig != null) {
                // Overwrites the shared static AppMacro.WEB_SERVICE_URL as a side effect, using
                // the region domain when a region config exists and the P2P default otherwise.
                AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
            } else {
                AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
            }
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/download/openapp?";
            // The JSON is URL-encoded as UTF-8 into the qrcode parameter, e.g. {"fromShare":1}
            // becomes qrcode=%7B%22fromShare%22%3A1%7D.
            content = url + "qrcode=" + URLEncoder.encode(obj.toString(), "UTF-8");

            // The file name uses the full host id, so each host overwrites its own earlier QR
            // image.
            filename = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the rendered bitmap in mQrBitmap for saveImageToGallery before writing it to the
        // file.
        mQrBitmap = MakeQrcode.generateQRCode(content, 300, 300);
        MakeQrcode.savePicpath(mQrBitmap, filename);

        return filename;
    }

    private String getDDNSQRCode(Host host) {
        String content = null, filename = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("address", host.getAddress() + ":" + host.getiPort());
            obj.put("caption", host.getStrCaption());
            obj.put("username", host.getUsername());
            obj.put("channelCount", host.getiChannelCount());
            obj.put("smartIpcType", host.getSmartIpcType());

            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig != null) {
                AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
            } else {
                AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
            }
            String data = URLEncoder.encode(obj.toString(), "UTF-8");

            content = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/download/openapp?";

            content += "qrcode=" + data;
            filename = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Renders and saves the code the same way as the P2P builder.
        mQrBitmap = MakeQrcode.generateQRCode(content, 300, 300);
        MakeQrcode.savePicpath(mQrBitmap, filename);

        return filename;
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToGallery() {
        // A set path means the builders also produced mQrBitmap, which is what gets written below.
        if (mQrCodeImg == null) return;

        String state = Environment.getExternalStorageState();
        // Returns silently, with no toast, when external storage is not mounted.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // Writes into the public DCIM folder, and creates it with a single mkdir if it is missing.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!file.exists()) {
            file.mkdir();
        }

        // The file is named after the host caption, so saving again with the same caption
        // overwrites the earlier file.
        String fileName = mHost.getStrCaption() + ".jpg";
        File mFile = new File(file, fileName);

        FileOutputStream mFileOutputStream = null;
        try {
            mFileOutputStream = new FileOutputStream(mFile);
            // Writes JPEG at quality 100; the stream is closed inside the try on success, and
            // again in the catch on failure.
            mQrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
            mFileOutputStream.flush();
            mFileOutputStream.close();
        } catch (IOException e) {
            // Closes the stream quietly on failure, then shows a toast and returns, so no success
            // toast or media scan follows.
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_remotesetting_save_failed));
            e.printStackTrace();
            return;
        }

        try {
            // Also inserts a copy into MediaStore; a FileNotFoundException there is only logged,
            // and success is still reported.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), mFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_remotesetting_save_successed));
        // The media-scan broadcast makes galleries list the newly written file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFile.getAbsolutePath())));
    }

    @Override
    public void onBackPressed() {
        // Back first closes the enlarged view, and leaves the screen only when the small layout is
        // showing.
        if (mIsBig) {
            cutBigQr();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter so its pending SDK callbacks no longer reach this activity.
        if (mPresenter != null) mPresenter.onDetach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
