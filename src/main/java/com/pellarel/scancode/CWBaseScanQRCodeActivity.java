/*
 * Scans QR codes either live through the camera, via the CWQRCodeCameraScanActivity base, or from
 * an image the user picks, and passes the decoded text to onScanResultCallBack, an empty hook for
 * subclasses. Live analysis is switched on in onStart when the camera permission is held, switched
 * off in onStop, and paused on every live result. The image path opens the system photo picker or
 * the legacy gallery picker. Both end in getAndAnalysisQrCode, which finds a file path, decodes a
 * down-sampled, rotated bitmap and runs it through CWBarcodeDecoder. Permission, "not recognized"
 * and loading dialogs are cached in fields and dismissed in onDestroy.
 */
package com.pellarel.scancode;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.pellarel.R;
import com.pellarel.common.util.CWStatusBarUtils;
import com.pellarel.scancode.base.CWBarcodeDecoder;
import com.pellarel.scancode.base.CWQRCodeCameraScanActivity;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.DecodeHintType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.qrcode.base.AnalyzeResult;
import com.mobile.commonlibrary.common.qrcode.base.CameraScan;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;

public class CWBaseScanQRCodeActivity extends CWQRCodeCameraScanActivity {

    private final String TAG = "CWScanQRCodeActivity";
    /**
     * Both PREMISSION_TYPE values choose what follows a granted camera permission: 1 resumes frame
     * analysis and 2 toggles the torch.
     */
    private final int PREMISSION_TYPE_CAMERA = 1; // 摄像头的读取权限
    private final int PREMISSION_TYPE_LIGHT = 2; // 摄像头的读取权限
    /**
     * Request code for the legacy gallery pick; onActivityResult only handles a result carrying
     * this code.
     */
    private final int STORAGE_PREMISSION_REQUEST_CODE = 0; // 存储卡的读取 写入权限
    private int requestType;
    private TextView tipText;
    private ImageView ivLightImg;
    private Bitmap scanBitmap;
    /**
     * Last decoded text. It is not cleared between scans, so a live result with an empty barcode
     * list re-sends the previous non-empty value.
     */
    private String qrcodeResult = "";
    private boolean isLightOpen = false;
    private PermissionGetDialog permissionGetDialog;
    private PermissionGetDialog albumDialog;
    private LoadingDialog mLoadingDialog;
    private AssOneBtnDialog unrecognizedDialog;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Posts the delayed re-enable of analysis. It is nulled in onDestroy and recreated on demand
     * by delayScanCode.
     */
    private WeakHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        handler = new WeakHandler();
        CWStatusBarUtils.with(this).init();
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity starts. A cancelled pick delivers a null uri, which
        // getAndAnalysisQrCode ignores.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            getAndAnalysisQrCode(uri);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getCameraScan() != null) {
            getCameraScan().setAnalyzeImage(true);
        }
        // Skips the camera prompt while the album permission dialog is on screen, so returning to
        // the activity does not stack two dialogs.
        if (albumDialog == null || !albumDialog.isShowing()) {
            showGetCameraPremissionDialog(PREMISSION_TYPE_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initUI() {
        super.initUI();
        CWStatusBarUtils.with(this).init();
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    /**
     * 点击返回
     */
    private void clickBack() {
        finish();
    }

    /**
     * 控制闪光灯
     */
    private void controlLight() {
        if (getCameraScan() == null) {
            return;
        }
        // Sets the torch to the opposite of its current state; isLightOpen and the setLightState
        // hook then follow the new state.
        boolean isTorch = getCameraScan().isTorchEnabled();
        getCameraScan().enableTorch(!isTorch);
        if (!isTorch) {
            isLightOpen = true;
            setLightState(true);
        } else {
            isLightOpen = false;
            setLightState(false);
        }
    }

    /**
     * 显示读取存储卡的dialog
     */
    public void showGetAlbumPermissionDialog() {
        // The photo picker needs no storage permission and is used only when both the target SDK
        // and the device are at TIRAMISU or above; otherwise the code falls through to the legacy
        // gallery path.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (pickMedia != null) {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
            return;
        }
        // Permission already held, so the gallery opens directly and the chosen image comes back
        // through onActivityResult.
        if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, STORAGE_PREMISSION_REQUEST_CODE);
            return;
        }

        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_get_storage_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Built only once and reused, so its tips text is fixed at first creation.
        if (albumDialog == null) {
            albumDialog = new PermissionGetDialog(this,
                    new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            requestStoragePremission();
                        }

                        @Override
                        public void onClickPrivate() {
                            BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1)
                                    .navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2)
                                    .navigation();
                        }
                    }, tips);
        }

        albumDialog.show();


    }

    /**
     * 显示读取摄像头的dialog
     */
    public void showGetCameraPremissionDialog(int premission_type) {
        // With the permission held no dialog appears: type 1 resumes analysis and type 2 toggles
        // the torch.
        if (PermissionUtils.isGranted("CAMERA")) {
            if (premission_type == PREMISSION_TYPE_CAMERA) {
                if (getCameraScan() != null) {
                    getCameraScan().setAnalyzeImage(true);
                }
            } else if (premission_type == PREMISSION_TYPE_LIGHT) {
                controlLight();
            }
            return;
        }

        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Built only once; its onOk keeps the premission_type of the call that created it, and
        // later calls reuse that same listener.
        if (permissionGetDialog == null) {
            permissionGetDialog = new PermissionGetDialog(this,
                    new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            requestCameraPremission(premission_type);
                        }

                        @Override
                        public void onClickPrivate() {
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1)
                                    .navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2)
                                    .navigation();
                        }
                    }, tips);
        }
        if (!permissionGetDialog.isShowing()) {
            permissionGetDialog.show();
        }
    }

    public void requestCameraPremission(int type) {
        // On grant it repeats the granted branch of showGetCameraPremissionDialog; on denial it
        // offers the system settings screen.
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (type == PREMISSION_TYPE_CAMERA) {
                            if (getCameraScan() != null) {
                                getCameraScan().setAnalyzeImage(true);
                            }
                        } else if (type == PREMISSION_TYPE_LIGHT) {
                            // 进入闪光灯权限后回调

                            controlLight();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog("android.permission.CAMERA");
                    }
                })
                .request();
    }

    /**
     * 存储卡的读取权限申请
     */
    private void requestStoragePremission() {
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, STORAGE_PREMISSION_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog("android.permission.READ_EXTERNAL_STORAGE");
                    }
                })
                .request();
    }

    /**
     * 提示设置权限dialog
     *
     * @param state 权限类型
     */
    public void showSetPermissionDialog(String state) {
        // The message is chosen by an exact match on "android.permission.CAMERA"; any other string
        // gets the storage text.
        AssAlertDialog dialog = new AssAlertDialog(this,
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        PermissionsUtils.getInstance()
                                .jumpSysPermissionView(CWBaseScanQRCodeActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                state.equals("android.permission.CAMERA") ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Hook called by controlLight with the torch state after toggling; empty here for subclasses
     * to update their UI.
     */
    public void setLightState(boolean state) {

    }

    @Override
    public void initCameraScan(CameraScan<List<Barcode>> cameraScan) {
        super.initCameraScan(cameraScan);
        // Makes each successful live decode give a beep and a vibration.
        cameraScan.setPlayBeep(true).setVibrate(true);
    }

    /**
     * Turns analysis back on after 1000 ms, recreating the handler if onDestroy has already nulled
     * it.
     */
    private void delayScanCode() {
        if (handler == null) {
            handler = new WeakHandler();
        }
        handler.postDelayed(() -> {
            if (getCameraScan() != null) {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1000);
    }

    @Override
    public void onScanResultCallback(AnalyzeResult<List<Barcode>> result) {
        if (getCameraScan() != null) {
            // Pausing first stops further frames from producing results while this one is handled;
            // analysis stays off until onStart or delayScanCode turns it on again.
            getCameraScan().setAnalyzeImage(false);
        }

        if (!result.getResult().isEmpty()) {
            // Only the first barcode in the frame is used.
            String text = result.getResult().get(0).getDisplayValue();
            qrcodeResult = text;
        }
        BCLLog.i(TAG, "qrcodeResult = " + qrcodeResult);
        if (!TextUtils.isEmpty(qrcodeResult)) {
            onScanResultCallBack(qrcodeResult);
        }
        BCLLog.i(TAG, "scan success");
    }

    /**
     * Receives decoded text from both the live and the image path; empty here for subclasses.
     */
    public void onScanResultCallBack(String result) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            // Returning true after finishing keeps the superclass from handling the back key
            // again.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending runnable, including a delayed re-enable, so none
            // runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (permissionGetDialog != null) {
            permissionGetDialog.dismiss();
            permissionGetDialog = null;
        }

        if (albumDialog != null) {
            albumDialog.dismiss();
            albumDialog = null;
        }

        if (unrecognizedDialog != null) {
            unrecognizedDialog.dismiss();
            unrecognizedDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with null data and is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case STORAGE_PREMISSION_REQUEST_CODE:
                    getAndAnalysisQrCode(data.getData());
                    break;
                default:
                    break;
            }
        }
    }

    private void getAndAnalysisQrCode(Uri uri) {
        if (uri == null) {
            return;
        }
        if (getCameraScan() != null) {
            getCameraScan().setAnalyzeImage(true);
        }
        String filePath = null;
        String[] proj = {MediaStore.Images.Media.DATA};

        // try-with-resources closes the cursor. The DATA column is tried first; a null column
        // value or a null cursor falls back to QRCodeScanUtils.getPath. If the cursor has no rows,
        // filePath stays null.
        try (Cursor cursor = getContentResolver().query(uri, proj, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String uriId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    filePath = uriId != null ? uriId : QRCodeScanUtils.getPath(this.getApplicationContext(), uri);
                }
            } else {
                filePath = QRCodeScanUtils.getPath(this.getApplicationContext(), uri);
            }
        }
        //获取二维码原始数据
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // returns no pixels; the second decode below loads the real bitmap.
            opts.inJustDecodeBounds = true;
            scanBitmap = BitmapFactory.decodeFile(filePath, opts);
            // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the decode.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // Example: a 4000×3000 image gives a sample size of 8, decoding to about 500×375.
            opts.inSampleSize = calculateInSampleSize(opts, 300, 300);
            opts.inJustDecodeBounds = false;

            scanBitmap = BitmapFactory.decodeFile(filePath, opts);
            // Always rotates 90 degrees. It returns null for a null input or when memory runs out,
            // which the next check catches.
            scanBitmap = adjustPhotoRotation(scanBitmap, 90);
            if (scanBitmap == null) {
                return;
            }
            // 设置希望识别到的条码类型, 支持一次识别多种码, 例如: Barcode.FORMAT_QR_CODE,Barcode.FORMAT_AZTEC可以识别QR和AZTEC码
            // 开始识别
            CWBarcodeDecoder.process(CWBarcodeDecoder.fromBitmap(scanBitmap), Barcode.FORMAT_QR_CODE)
                    .addOnSuccessListener(barcodes -> {
                        // The decode runs asynchronously; both an empty result and the failure
                        // listener end in the "not recognized" dialog.
                        if (barcodes != null && !barcodes.isEmpty()) {
                            // 识别结果
                            String result = recode(barcodes.get(0).getDisplayValue());
                            // Stores the text in qrcodeResult and passes the same value to the
                            // hook.
                            onScanResultCallBack(qrcodeResult = result);
                        } else {
                            BCLLog.d("qrcode file no qr");
                            showUnrecognized();
                        }

                    })
                    .addOnFailureListener(e -> {
                        BCLLog.d("error::" + e.getMessage());
                        showUnrecognized();
                    });
        } catch (Exception e) {
            // A failure while setting up the decode, such as the bitmap helper throwing, ends in
            // the same dialog as a failed scan.
            BCLLog.d("MlKit qrcode file error::" + e.getMessage());
            showUnrecognized();
        }
    }

    public void handleDecodeForShareQrCode(String result) {
        // Sends the text to the share-device screen under the "content" extra, then closes the
        // scanner.
        ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", result)
                .navigation();
        this.finish();
    }

    /**
     * Empty or null input gives "". Text that fits entirely in ISO-8859-1 has its bytes reread as
     * GB2312; anything else is returned as is. Plain ASCII such as "abc" comes through unchanged,
     * since GB2312 keeps ASCII bytes. If an encoding is unsupported the result is "".
     */
    private String recode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String formart = "";

        try {
            boolean ISO = StandardCharsets.ISO_8859_1.newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return formart;
    }


    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed the
     * target, so the result is a power of two. Example: 4000×3000 with target 300×300 halves to
     * 2000×1500 and the loop goes 1 → 2 → 4 → 8, stopping when 2000/8 = 250 is no longer above
     * 300. A failed bounds read leaves -1 sizes, which gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        if (bm == null) {
            return null;
        }
        Matrix m = new Matrix();
        // Rotates about the bitmap's centre; createBitmap with a matrix sizes the output to the
        // rotated bounds, so 90 degrees swaps width and height.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        Bitmap bm1 = null;
        try {
            bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
            BCLLog.printActionLog("[adjustPhotoRotation]-OutOfMemoryError");
        }

        return bm1;

    }

    private void showUnrecognized() {
        // runOnUiThread shows the dialog on the UI thread whichever thread calls this, including
        // the catch path in getAndAnalysisQrCode.
        runOnUiThread(() -> showUnrecognizedDialog());
    }

    public void showUnrecognizedDialog() {
        // Built once with fixed texts and shown again on each later failure.
        if (unrecognizedDialog == null) {
            unrecognizedDialog = new AssOneBtnDialog(
                    this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.cw_unrecognized_qrcode),
                    BCLStringUtils.getString(R.string.cw_tips_kown)

            );
        }
        unrecognizedDialog.show();
    }


    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void showMyProgressDialog() {
        try {
            if (mLoadingDialog == null) {
                // Built on first use, untitled and not cancellable by the user.
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }
            // The isFinishing check keeps the dialog from being shown on an activity that is
            // closing.
            if (!isFinishing() && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressDialogContent(String content) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setTvText(content);
        }
    }

    public void hiddenProgressDialog() {
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.animation != null) {
                    // The animation is reset before dismissing, and the field is nulled so the
                    // next showMyProgressDialog builds a fresh dialog.
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analysis is paused while the activity is not visible; onStart turns it back on when the
        // permission is held.
        if (getCameraScan() != null) {
            getCameraScan().setAnalyzeImage(false);
        }
    }
}
