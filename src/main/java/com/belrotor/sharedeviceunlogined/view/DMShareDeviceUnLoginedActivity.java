/*
 * Shows a QR code that lets another phone add this device, with save and share actions. The host
 * id arrives as the "hostId" intent extra, and loadData asks the presenter for the host.
 * getHostSuccess then branches: P2P hosts first get a normal user from the presenter and then a QR
 * carrying that user, while other hosts get a QR built from their address and port. Either builder
 * writes the QR bitmap to a file and returns its path, which mQrCodeImg keeps for display and
 * sharing; mQrBitmap is what save writes to the gallery. Tapping the QR toggles a full-size view,
 * which back press closes first.
 */
package com.belrotor.sharedeviceunlogined.view;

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

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.belrotor.sharedeviceunlogined.contract.DMShareDeviceUnLoginedContract;
import com.belrotor.sharedeviceunlogined.presenter.DMShareDeviceUnLoginedPresenter;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.TDShareManager;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DMShareDeviceUnLoginedActivity extends BaseActivity implements
        DMShareDeviceUnLoginedContract.DMShareDeviceUnLoginedView, View.OnClickListener {

    //title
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
    private DMShareDeviceUnLoginedPresenter mPresenter;
    private RelativeLayout mLayout2;
    private View mViewOther;
    private ImageView mIvBigQrCode;
    private TextView mTvSave;
    private TDShareManager mTdShareManager;
    /**
     * True while the enlarged QR layout (mLayout2) is shown in place of the main one.
     */
    private boolean mIsBig;
    /**
     * File path of the generated QR image; it stays null until a builder runs, and while it is
     * null share and save do nothing.
     */
    private String mQrCodeImg;
    private String mHostId;
    private Host mHost;
    /**
     * Bitmap from the latest QR build; saving writes this bitmap, not the file at mQrCodeImg.
     */
    private Bitmap mQrBitmap;
    /**
     * MIME type passed to every share call.
     */
    private String imgFormat = "image/*";

    private AssCustomButtomDialog mShareDialog;

    @Override
    protected void initVariables() {
        // Without this extra, loadData stops after setting the texts and no QR is ever built.
        mHostId = getIntent().getStringExtra("hostId");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DMShareDeviceUnLoginedPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dmshare_device_un_logined;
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
        // Created here so share taps normally find it ready.
        mTdShareManager = new TDShareManager(context);
        mTvTbTitle.setText(getString(R.string.dm_device_share_qrcode));
        mTvQrCode.setText(AppMacro.replaceProjectName(StringUtils.getString(R.string.dm_device_share_qrcode_hint)));
        mTvNormalUserHint.setText(AppMacro.replaceProjectName(StringUtils.getString(R.string.dm_device_share_qrcode_hint_normal_user)));
        if (mHostId == null) {
            return;
        }
        mPresenter.getHost(mHostId);
    }

    @Override
    public void getHostSuccess(Host host) {
        mHost = host;
        // A null host (id not found) leaves the screen without a QR.
        if (mHost == null) {
            return;
        }
        // P2P hosts need a device user embedded in the QR, which the presenter finds or creates
        // before checkNormalUserSuccess runs; other connection types encode the host's own
        // address, so their QR is built right away.
        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            mPresenter.checkNormalUser(mHost);
        } else {
            mQrCodeImg = getDDNSQRCode(mHost);
            showQrCode();
        }
    }

    @Override
    public void checkNormalUserSuccess(UserManagementParam userParam) {
        // Replaces the generic hint with the shared user's name and password, each shown after its
        // label.
        mTvQrCode.setVisibility(View.GONE);
        mLlNormalUserText.setVisibility(View.VISIBLE);
        mTvNormalUserName.setText(String.format("%s%s",
                getString(R.string.dm_device_remotesetting_usersmanage_username), userParam.getUsername()));
        mTvNormalUserPwd.setText(String.format("%s%s",
                getString(R.string.dm_device_remotesetting_usersmanage_userpassword),
                userParam.getPassword()));
        // Relies on mHost, which getHostSuccess set before it called checkNormalUser.
        mQrCodeImg = getP2PQRCode(mHost, userParam);
        showQrCode();
    }

    @Override
    public void checkNormalUserFailure(int errorCode) {
        ToastUtils.showShort(getString(R.string.dm_share_error_failed_get_userinfo) + "(" + errorCode + ")");
        // Both failures close the screen, since no P2P QR can be built without the user.
        finish();
    }

    @Override
    public void addNormalUserFailure(int errorCode) {
        ToastUtils.showShort(getString(R.string.dm_share_add_normal_user_failed) + "(" + errorCode + ")");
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
            // The analytics event is sent even when no QR exists yet.
            MobclickAgent.onEvent(this, "DM_didClickShareAbroadButton");
            if (mQrCodeImg == null) {
                return;
            }
            // In the CN area a custom dialog offers several targets; elsewhere the system share
            // sheet opens directly.
            if (AreaUtil.isCN(this)) {
                showShareDailog();
            } else {
                // Recreated if absent, though loadData normally creates it.
                if (mTdShareManager == null) {
                    mTdShareManager = new TDShareManager(context);
                }
                mTdShareManager.showSystemShareBord(mQrCodeImg, imgFormat);
            }
        } else if (id == R.id.tv_save) {
            MobclickAgent.onEvent(this, "CM_save_device_qrcode_click");
            saveImageToGallery();
        }
    }

    /**
     * 显示分享弹出框
     */
    private void showShareDailog() {
        // A new dialog is made on each tap and anchored at the bottom of mLayout1; its listeners
        // are bound after it is shown.
        mShareDialog = new AssCustomButtomDialog(this, R.layout.layout_share_other);
        mShareDialog.showBottom(mLayout1);
        setShareDialogOnClick();
    }

    /**
     * 分享监听
     */
    private void setShareDialogOnClick() {
        if (mTdShareManager == null) {
            mTdShareManager = new TDShareManager(context);
        }
        if (mShareDialog == null) {
            return;
        }
        // The first three targets pass indices 0, 1 and 2 to shareImage, and the last opens the
        // system sheet; each one closes the dialog afterwards.
        mShareDialog.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            mTdShareManager.shareImage(0, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_wechat_friend).setOnClickListener(v -> {
            mTdShareManager.shareImage(1, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
            mTdShareManager.shareImage(2, mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
        mShareDialog.findViewById(R.id.ll_share_other).setOnClickListener(v -> {
            if (mTdShareManager == null) {
                mTdShareManager = new TDShareManager(context);
            }
            mTdShareManager.showSystemShareBord(mQrCodeImg, imgFormat);
            mShareDialog.dismiss();
        });
    }

    private void cutBigQr() {
        mIsBig = !mIsBig;
        mLayout2.setVisibility(mIsBig ? View.VISIBLE : View.GONE);
        mLayout1.setVisibility(mIsBig ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示二维码
     */
    private void showQrCode() {
        // A null or empty path means no QR was built.
        if (mQrCodeImg == null || "".equals(mQrCodeImg)) return;
        // The image is loaded into both views, and the time-based signature changes Glide's cache
        // key on each call, so a rewritten file at the same path is not served from cache.
        Glide.with(context)
                .load(mQrCodeImg)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.mipmap.cl_img_qrcode_default)
                .into(mIvQrCode);
        Glide.with(context)
                .load(mQrCodeImg)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.mipmap.cl_img_qrcode_default)
                .into(mIvBigQrCode);
    }

    /**
     * 获取二维码
     */
    private String getP2PQRCode(Host host, UserManagementParam userParam) {
        String imagePath = null;
        String qrCodeContent = null;
        try {
            JSONObject json = new JSONObject();
            // Here address carries the AES-encrypted product id, not a network address; caption is
            // a localized prefix plus the id's last four characters, and fromShare is set to 1.
            json.put("address", AESUtil.encrypt(host.getStrProductId()));
            json.put("caption", getResources().getString(R.string.dm_share_pre_hint) + host.getStrId().substring(host.getStrId().length() - 4));
            json.put("username", userParam.getUsername());
            json.put("channelCount", host.getiChannelCount());
            json.put("smartIpcType", host.getSmartIpcType());
            json.put("fromShare", 1);

            String content = "http://" + AreaUtil.PARSE_REAL_AREA_DOMAIN + "/wsp2p/rest/download/openapp?";
            // The JSON is URL-encoded as UTF-8 and appended as the qrcode query parameter of the
            // openapp URL on the area domain.
            qrCodeContent = content + "qrcode=" + URLEncoder.encode(json.toString(), "UTF-8");
            // There is one file per host id, so building again overwrites the previous image.
            imagePath = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Encodes the URL as a 300 by 300 bitmap, keeps it in mQrBitmap for saving, and writes it
        // to imagePath.
        mQrBitmap = MakeQrcode.generateQRCode(qrCodeContent, 300, 300);
        MakeQrcode.savePicpath(mQrBitmap, imagePath);
        return imagePath;
    }

    /**
     * 获取二维码
     */
    private String getDDNSQRCode(Host host) {
        String imagePath = null;
        String qrCodeContent = null;
        try {
            JSONObject json = new JSONObject();
            json.put("address", host.getAddress() + ":" + host.getiPort());
            json.put("caption", host.getStrCaption());
            json.put("username", host.getUsername());
            json.put("channelCount", host.getiChannelCount());
            json.put("smartIpcType", host.getSmartIpcType());

            String areaDomain = AreaUtil.PARSE_REAL_AREA_DOMAIN;
            String jsonStr = URLEncoder.encode(json.toString(), "UTF-8");
            String openAppUrl = "http://" + areaDomain + "/wsp2p/rest/download/openapp?";
            qrCodeContent = openAppUrl + "qrcode=" + jsonStr;
            imagePath = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mQrBitmap = MakeQrcode.generateQRCode(qrCodeContent, 300, 300);
        MakeQrcode.savePicpath(mQrBitmap, imagePath);
        return imagePath;
    }

    /**
     * 保存到相册
     */
    private void saveImageToGallery() {
        if (mQrCodeImg == null) {
            return;
        }
        // Returns silently when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        //文件夹不存在，则新建一个
        File appDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsoluteFile();
        // mkdir creates only the last directory level.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //文件

        String fileName = mHost.getStrCaption() + ".jpg";
        // The file is named after the host caption, so saving twice overwrites the same file.
        File file = new File(appDir, fileName);
        //保存
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, written from the in-memory bitmap.
            mQrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // On a write failure the stream is closed if it was opened, then the save-failed toast
            // is shown and the method ends.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtils.showShort(R.string.dm_device_remotesetting_save_failed);
            e.printStackTrace();
            return;
        }
        //把文件插入到系统图库
        try {
            // Registers a copy with the media store; if the file is missing only the trace is
            // printed, and success is still reported.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ToastUtils.showShort(R.string.dm_device_remotesetting_save_successed);
        //通知图库刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
        context.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the enlarged QR instead of closing the screen.
        if (mIsBig) {
            cutBigQr();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
