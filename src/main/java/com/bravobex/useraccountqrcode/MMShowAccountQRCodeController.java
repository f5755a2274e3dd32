/*
 * Shows the signed-in account's QR code and lets the user save it to the photo album. On load,
 * makeQRCode builds the bitmap through LoginUtils and keeps it in mQrBitmap, which both the image
 * view and the save path read. Tapping save passes through a permission gate. On Android 13
 * targets and devices it saves at once. Otherwise it saves if WRITE_EXTERNAL_STORAGE is already
 * granted, or shows an explanation dialog whose OK runs the runtime request. A denial there leads
 * to a second dialog that can open the system permission screen.
 */
package com.bravobex.useraccountqrcode;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 显示账号二维码的界面
 */
public class MMShowAccountQRCodeController extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView ivQrCode;
    private LinearLayout llBack;
    private TextView tvTitle;
    private Bitmap mQrBitmap;
    private TextView tvSaveQrcodeToAlbum;
    /**
     * Built on the first permission prompt and reused on later taps, so its text is fixed from
     * that first build.
     */
    private PermissionGetDialog storageDialog;//获取内存卡权限的dialog
    /**
     * Prefix of the saved file name; saveQRCodeToAlbum appends the account, so account "abc" gives
     * "account-qr-code-abc".
     */
    private String ACCOUNT_QRCODE_SAVE_MARK = "account-qr-code-";

    @Override
    protected void addListener() {
        // Needs the views assigned in initView; if this ran first, these calls would throw
        // NullPointerException.
        llBack.setOnClickListener(this);
        tvSaveQrcodeToAlbum.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_show_account_qrcode;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_my_qrcode));
        llBack = findViewById(R.id.ll_back);
        tvSaveQrcodeToAlbum = findViewById(R.id.tv_save_qrcode_to_album);
    }

    @Override
    protected void loadData() {
        // The QR code is built once per load; the save action reuses this bitmap rather than
        // regenerating it.
        makeQRCode();
    }

    private void makeQRCode() {
        // May be null, in which case the image view keeps its layout default and a later save
        // shows the failure toast.
        mQrBitmap = LoginUtils.makeAccountQRCode(this);
        if (mQrBitmap != null) {
            ivQrCode.setImageBitmap(mQrBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in addListener send clicks here; any other id falls
        // through with no action.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_save_qrcode_to_album) {
            showGetStoragePermissionDialog();
        }
    }

    /**
     * 显示获取内存卡权限提示dialog
     */
    private void showGetStoragePermissionDialog() {
	    //使用安卓13，需要系统版本和手机版本都是33
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        // Both the app's target SDK and the running system must be Android 13 or later; then
	        // no storage permission is requested before saving.
	        saveQRCodeToAlbum();
            return;
        }

        //判断是否已获取了权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Already granted, so the explanation dialog and request are skipped.
            saveQRCodeToAlbum();
            return;
        }

        // Dialog text is the storage explanation with the project name substituted, then a newline
        // and the agreement and privacy strings joined in order.
        String content = BCLStringUtils.getString(R.string.cl_tip_storage_permission_content);
        content = AppMacro.replaceProjectName(content)
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // Only the first call constructs the dialog; on later calls the content built above is not
        // handed to the existing instance.
        if (storageDialog == null) {
            storageDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK starts the runtime request, whose result decides between saving and the
                    // settings dialog.
                    requestStoragePremission();

                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    // The privacy handler opens this route with tag 1; the agreement handler below
                    // uses the same route with tag 2.
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, content);

        }
        storageDialog.show();
    }

    /**
     * 请求内存卡权限
     */
    private void requestStoragePremission() {
        // onGranted saves the image; onDenied leads to the dialog that offers the system settings
        // page.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
	            saveQRCodeToAlbum();
            }

            @Override
            public void onDenied() {
                //提示需要到设置-应用管理中设置权限
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * 提示需要到设置-应用管理中设置权限
     */
    private void showSetPermissionDialog() {
        // A fresh dialog is built on each denial, from four string resources. OK jumps to the
        // system permission view for this activity, and cancel only closes it.
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(MMShowAccountQRCodeController.this);

            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * 保存二维码到相册
     */
	private void saveQRCodeToAlbum() {
        // No bitmap means nothing to write, so the failure toast shows and no progress dialog is
        // opened.
        if (mQrBitmap == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_remotesetting_save_failed));
            return;
        }

        // File name is the prefix plus the current account from LoginUtils, for example
        // "account-qr-code-abc".
        String fileName = ACCOUNT_QRCODE_SAVE_MARK + LoginUtils.getUserAccount(this);
        // The progress dialog opens before the save starts, and both callbacks below hide it, so
        // each result path must keep its hiddenProgressDialog call.
        showMyProgressDialog();
        AppUtils.saveBitmapToAlbum(mQrBitmap, fileName, this, new AppUtils.OnSaveBitmapToAlbumListener() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_remotesetting_save_success));
            }

            @Override
            public void onFailed(String error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_remotesetting_save_failed));
            }
        });
    }

    @Override
    protected void onDetach() {

    }
}
