/*
 * Turns on the fingerprint-login setting only after the user proves a fingerprint.
 * setFingerPrintOpen first checks whether the system reports fingerprints as usable. If it does,
 * it creates an authentication-bound AES key in the Android keystore, starts a FingerprintManager
 * authentication around a cipher that uses that key, and shows a hint dialog; otherwise it offers
 * to open the system settings. The authentication callbacks and the dialog share this singleton's
 * fields: the dialog sets verifyHintTxt, and the callbacks recolor that text and dismiss
 * fingerPrintDialog. Success stores the enabled flag through CommonUtil, while cancelling or
 * dismissing the dialog cancels the listening signal and drops the manager reference.
 */
package com.mobile.fingerprintmodule.fingerprint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FingerprintUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.fingerprintmodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FPMFingerPrintManage {
    private FingerprintManager mFingerprintManager;
    /**
     * Alias passed to getKey after generation; the key spec in initKeyAndListening repeats the
     * same text as a literal, so both must change together, or getKey returns null and cipher init
     * fails.
     */
    private final String DEFAULT_KEY_NAME = "default_key";
    private KeyStore mKeyStore;
    private Cipher mCipher;
    /**
     * Signal for the current authentication attempt, replaced on each initKeyAndListening and set
     * to null by the dialog's cancel button or dismiss listener.
     */
    private CancellationSignal mCancellationSignal;
    private AlertDialog fingerPrintDialog;
    private static FPMFingerPrintManage uniqueInstance;
    /**
     * Hint text inside the dialog that the authentication callbacks rewrite; it is set only when
     * showFingerPrintDialog inflates the layout.
     */
    private TextView verifyHintTxt;


    /**
     * Lazily creates the shared instance, re-checking under the class lock so a thread that waited
     * on the lock does not create a second one.
     */
    public static FPMFingerPrintManage getInstance() {
        if (uniqueInstance == null) {
            synchronized (FPMFingerPrintManage.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new FPMFingerPrintManage();
                }
            }
        }
        return uniqueInstance;
    }
    /**获取指纹使用开关*/
    public Boolean getFingerPrintSwitch(Context context) {
        // Reads back the flag that onAuthenticationSucceeded sets to true and setFingerPrintClose
        // sets to false.
        return CommonUtil.getFingerPrintEnable(context);
    }
    /***设置指纹使用开关*/
    public void setFingerPrintOpen(final Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Authentication is started before the dialog is shown, and the callbacks rely on the
        // dialog having set verifyHintTxt.
        if (FingerprintUtil.isFingerprintOpen(context)) {
            initKeyAndListening(context);
            showFingerPrintDialog(context);
        }else {
            //提示系统设置指纹不可用 点击设置按钮进入系统设置
            new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Opens the general settings screen; nothing here retries afterwards, so
                    // setFingerPrintOpen has to be called again once a fingerprint is enrolled.
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_cannot_be_used),
                    BCLStringUtils.getString(R.string.cl_fingerpoint_into_ssystem_setting),
                    BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_cancel),
                    BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_fingerpoint_goto_open)).show();
        }
    }
    /**设置指纹使用开关关闭功能*/
    private void setFingerPrintClose(final Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Only the confirm button clears the flag; cancel leaves the setting unchanged.
                CommonUtil.setFingerPrintEnable(context,false);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_not_use_tip),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)).show();
    }
    /**初始化Key与指纹监听*/
    private void initKeyAndListening(final Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Any keystore or cipher failure is rethrown unchecked, so no listening starts and the
        // exception leaves setFingerPrintOpen before the dialog is shown.
        try {
            // 初始化密钥
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, here with no parameters, before it can be
            // queried.
            mKeyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // 指定密钥参数，使用密钥前需要用户验证
            keyGenerator.init(new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // 生成密钥
            keyGenerator.generateKey();
            // 获取密钥实例
            SecretKey key = (SecretKey) mKeyStore.getKey(DEFAULT_KEY_NAME, null);
            // 初始化密码器
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The transformation resolves to "AES/CBC/PKCS7Padding", matching the block mode and
            // padding the key was limited to. Because the key requires user authentication, this
            // initialized cipher is only usable once the fingerprint succeeds, which is why it is
            // wrapped in the CryptoObject below.
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A fresh signal is needed for each attempt, since a cancelled signal stays cancelled.
        mCancellationSignal = new CancellationSignal();
        // 从指定的上下文获取FingerprintManager实例
        mFingerprintManager = context.getSystemService(FingerprintManager.class);

        // 进行验证，即开始监听指纹 flags为0
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(mCipher);

        // The callbacks capture context and read the shared fields when they fire, not when they
        // are registered, so they see whatever dialog and hint view are current then.
        mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {

                    /* 错误回调 */
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        /*
                         * 错误码 FINGERPRINT_ERROR_LOCKOUT
                         */
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            // 取消指纹监听
                            mCancellationSignal.cancel();
                            // Reached only for the lockout code; any other error code is ignored,
                            // and the dialog and flag stay as they are.
                            ToastUtils.showShort(errString);
                            if (fingerPrintDialog != null)
                                fingerPrintDialog.dismiss();
                        }
                    }

                    /* 帮助回调 */
                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        //使用此帮助码判断手指已经离开指纹
                        if (helpCode == 1023) {
                            // Restores the normal title color and text, undoing the red failure
                            // hint set by onAuthenticationFailed.
                            verifyHintTxt.setTextColor(
                                    context.getColor(R.color.colorTextTitle));
                            verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_existing_fingerprints));
                        }
                    }

                    /* 指纹验证成功回调 */
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // The flag is saved only here, on a verified fingerprint; the dismiss
                        // listener cancels the signal again before nulling it, and that second
                        // cancel has no further effect.
                        mCancellationSignal.cancel();
                        if (fingerPrintDialog != null) {
                            fingerPrintDialog.dismiss();
                        }
                        CommonUtil.setFingerPrintEnable(context, true);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_verify_has_open));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A non-matching finger does not stop listening; the hint turns red and
                        // the user can retry until the system reports lockout.
                        verifyHintTxt.setTextColor(
                                context.getColor(R.color.colorRed));
                        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_failed));
                    }
                },null);
    }
    /**显示指纹录入提示窗口*/
    private void showFingerPrintDialog(final Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // A dialog that is already showing is reused and nothing is inflated again; otherwise a new
        // one is built for this context.
        if (fingerPrintDialog == null || !fingerPrintDialog.isShowing()) {
            fingerPrintDialog = new AlertDialog.Builder(context).create();
        }
        if (fingerPrintDialog.isShowing()) {
            return;
        }
        // show() must come before setContentView, because an AlertDialog installs its own layout
        // on first show and would replace content set earlier.
        fingerPrintDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_fingerprint,null);
        fingerPrintDialog.setContentView(view);
        verifyHintTxt = view.findViewById(R.id.txt_verification_fingerprint);
        TextView txtCancel = view.findViewById(R.id.txt_dialog_cancel);
        // Both this handler and the dismiss listener check the signal for null, so whichever runs
        // second leaves it alone.
        txtCancel.setOnClickListener(v -> {
            fingerPrintDialog.dismiss();
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
                mCancellationSignal = null;
                mFingerprintManager = null;
            }
        });
        fingerPrintDialog.setOnDismissListener(d -> {
            // The identity check ignores a dismiss from an older dialog once the field points to a
            // newer one, so the newer dialog's signal and reference are not cleared.
            if (fingerPrintDialog == d) {
                if (mCancellationSignal != null) {
                    mCancellationSignal.cancel();
                    mCancellationSignal = null;
                    mFingerprintManager = null;
                }
                fingerPrintDialog = null;
            }
        });
        // Touching outside no longer closes the dialog, but back still cancels it, and that path
        // runs the dismiss listener.
        fingerPrintDialog.setCanceledOnTouchOutside(false);
        Window window = fingerPrintDialog.getWindow();//得到对话框的窗口．
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text-input view; clearing
        // it lets this window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
