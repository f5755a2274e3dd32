/*
 * Bridges JavaScript calls into native camera and photo-album work, and answers each call with a
 * JSON string built from BaseJSBridgeResponse and serialized by Gson. executeEx dispatches the
 * action. startCamera and openAlbum first pass through a permission step, which either proceeds at
 * once or shows an explanation dialog followed by the system prompt. openCamera attaches a new
 * FrameLayout over the activity's content view and adds a CameraXFragment into it.
 * capturePictureByBinocularCamera finds that fragment again through the container's id and fails
 * with an error when none is attached; stopCamera removes it. Album picks come back through
 * onActivityResult and are answered on the callback saved by the latest openAlbum call, with the
 * image returned as a base64 data URI.
 */
package com.dranonix.pluginmodule;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.request.CameraPluginCaptureByBinocularCameraRequest;
import com.dranonix.pluginmodule.bean.request.CameraPluginStartCameraRequest;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.bean.response.CameraTakePhotoResponse;
import com.dranonix.pluginmodule.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TDCameraPlugin extends CordovaPluginEx {
    
    private static final String TAG = "TDCameraPlugin";
    
    /**
     * Action names compared exactly, and case-sensitively, in executeEx's switch; any other string
     * reaches the default branch and gets an "action not supported" error.
     */
    private static final String OPEN_ALBUM = "openAlbum";
    private static final String START_CAMERA = "startCamera";
    private static final String STOP_CAMERA = "stopCamera";
    private static final String CAPTURE_PICTURE_BY_BINOCULAR_CAMERA = "capturePictureByBinocularCamera";

    /**
     * Put in front of every base64 result, from capture or from the album, so the page receives a
     * data URI it can use directly as an image source.
     */
    private static final String BASE64_IMAGE_PREFIX = "data:image/jpg;base64,";

    /**
     * One request code serves every album launch in this class; onActivityResult handles data only
     * when the result carries this code together with RESULT_OK.
     */
    private final int STORAGE_PREMISSION_REQUEST_CODE = 0;


    /**
     * Overlay view that openCamera creates with a generated id and adds to the activity's content
     * FrameLayout; the camera fragment lives inside it. It is null until openCamera builds it and
     * is set back to null by removeCameraXFragment, and getAddedCameraXFragment uses it as its
     * first test for whether a preview exists.
     */
    private FrameLayout             dynamicContainer;
    /**
     * Explanation dialog shown before a system permission prompt. Every dialog button clears the
     * field; the storage branch reuses an existing dialog instead of building a second one, while
     * the camera branch always replaces it.
     */
    private PermissionGetDialog     permissionGetDialog;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    /**
     * Callback read by onActivityResult and the album helpers below, which use this field rather
     * than a parameter; createError and the success paths skip the reply while it is still null.
     */
    private CallbackContext         mCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        if (cordova != null && cordova.getActivity() != null) {
            cordova.getActivity().getIntent();
        }
    }

    /**
     * Returns true once an action has been accepted; the page's real answer arrives later through
     * callbackContext, from the posted UI work or from the permission and picker flows. Unknown or
     * malformed input is answered with an error right away and returns false.
     */
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // A switch on a null String throws NullPointerException, so a null action is rejected here
        // before the switch.
        if (action == null) {
            BCLLog.e("action is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        // Every later branch needs cordova for the activity, context or fragment manager, so a
        // missing instance ends the call early.
        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG, "action = " + action + "--------args = " + args);
        // Only openAlbum stores its callback in this field. Album results in
        // onActivityResult reply to the callback of the latest openAlbum call.
        switch (action) {
            // Closes the preview by removing the fragment and its overlay on the UI thread. A
            // success response with status API-COMMON-INF-OK and no content is sent even when no
            // preview was open, because removeCameraXFragment simply returns in that case.
            case STOP_CAMERA:
                ViewUtils.runOnUiThread(
                        () -> {
                            if (callbackContext == null) {
                                BCLLog.d(TAG, "close Camera failed..............callbackContext == null");
                                return;
                            }

                            removeCameraXFragment();

                            callbackContext.success(GsonUtils.toJson(createSuccess()));
                        });
                break;
            case OPEN_ALBUM:
                mCallbackContext = callbackContext;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // READ_EXTERNAL_STORAGE selects the album branch of the permission flow;
                        // the picked image is answered later through mCallbackContext, which is
                        // why the field was set before posting.
                        showGetUserPhonePremissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE, args, callbackContext);
                    }
                });
                break;
            case START_CAMERA:
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CAMERA selects the camera branch: when the permission is already
                        // granted, openCamera runs at once; otherwise the explanation dialog comes
                        // first.
                        showGetUserPhonePremissionDialog(Manifest.permission.CAMERA, args, callbackContext);
                    }
                });
                break;

            case CAPTURE_PICTURE_BY_BINOCULAR_CAMERA:

                // 判断参数是否为空
                if (args == null || args.length() <= 0) {
                    createError(callbackContext, "args is null");
                    return false;
                }

                // 提取参数
                JSONObject dataParam = args.getJSONObject(0);
                if (dataParam == null) {
                    createError(callbackContext, "dataParam is null");
                    return false;
                }

                // Gson maps the JSON into the request bean; only the rotation is read from it,
                // inside the posted lambda.
                final CameraPluginCaptureByBinocularCameraRequest request =
                        GsonUtils.fromJson(
                                dataParam.toString(), CameraPluginCaptureByBinocularCameraRequest.class);

                ViewUtils.runOnUiThread(
                        () -> {
                            // Rotation stays 0 when Gson produced no request object.
                            int rotation = 0;
                            if (request != null) {
                                rotation = request.getRotation();
                            }

                            // Capture needs a preview that startCamera has already attached;
                            // without one the page gets "capture failed" and no picture is taken.
                            CameraXFragment cameraXFragment = getAddedCameraXFragment();
                            if (cameraXFragment == null) {
                                BCLLog.d(TAG, "Photo capture failed..............cameraXFragment == null");
                                createError(callbackContext, "capture failed");
                                return;
                            }

                            // The lambda receives the capture outcome: result says whether the
                            // shot succeeded, and path names the saved image file that is then
                            // compressed and returned.
                            cameraXFragment.takePicture(
                                    rotation,
                                    false,
                                    (result, path) -> {
                                        BCLLog.d(TAG, "Photo capture result.........." + result + "  path:" + path);
                                        if (callbackContext == null) {
                                            BCLLog.d(TAG, "Photo capture failed..............callbackContext == null");
                                            return;
                                        }

                                        // A failed shot or an empty path gives the same "capture
                                        // failed" error as a missing preview.
                                        if (!result || StringUtils.isEmpty(path)) {
                                            createError(callbackContext, "capture failed");
                                            return;
                                        }

                                        // Luban compresses the captured file asynchronously. Files
                                        // below the ignoreBy threshold of 50 KB are handed back
                                        // uncompressed, so onSuccess may receive the original file
                                        // rather than a new one. The filter drops empty paths
                                        // before compression.
                                        Luban.with(cordova.getContext())
                                                .load(path)
                                                // 设置忽略压缩大小，单位为K
                                                .ignoreBy(50)
                                                .filter(a -> !TextUtils.isEmpty(a))
                                                .setCompressListener(
                                                        new OnCompressListener() {
                                                            @Override
                                                            public void onStart() {}

                                                            @Override
                                                            public void onSuccess(File file) {
                                                                // ImageUtil turns the compressed file into base64,
                                                                // and the data URI prefix is added before the string
                                                                // is wrapped as catchPhoto in an OK response.
                                                                String content = BASE64_IMAGE_PREFIX + ImageUtil.imageToBase64(file.getAbsolutePath());
                                                                CameraTakePhotoResponse cameraTakePhotoResponse =
                                                                        new CameraTakePhotoResponse();
                                                                cameraTakePhotoResponse.setCatchPhoto(content);
                                                                BaseJSBridgeResponse<CameraTakePhotoResponse> baseJSBridgeResponse =
                                                                        new BaseJSBridgeResponse<>();
                                                                baseJSBridgeResponse.setContent(cameraTakePhotoResponse);
                                                                baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
                                                                baseJSBridgeResponse.setStatusMessage("Success");
                                                                if (callbackContext != null) {
                                                                    callbackContext.success(GsonUtils.toJson(baseJSBridgeResponse));
                                                                }
                                                                // The captured file and the compressed output are
                                                                // deleted only after the reply has been sent, so the
                                                                // base64 string in the response is what the page
                                                                // keeps; an exception here is only logged and does
                                                                // not change the answer already sent.
                                                                try {
                                                                    FileUtils.delete(path);
                                                                    FileUtils.delete(file);
                                                                } catch (Exception exception) {
                                                                    BCLLog.e(
                                                                            TAG, "Photo capture success，Failed to delete the image..........." + exception);
                                                                    exception.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                // Compression failure is reported with the
                                                                // throwable's message; createError falls back to
                                                                // "Param is nil" when that message is empty or null.
                                                                BCLLog.d(TAG, "Photo capture failed..............e:" + e);
                                                                e.printStackTrace();
                                                                if (callbackContext != null) {
                                                                    createError(callbackContext, e.getMessage());
                                                                }
                                                            }
                                                        })
                                                .launch();
                                    });
                        });
                break;
            default:
                // Unknown actions get an error reply and false, and nothing is posted to the UI
                // thread.
                createError(callbackContext, "action not supported");
                return false;
        }

        return true;
    }

    @Nullable
    private CameraXFragment getAddedCameraXFragment() {
        // Finds the preview fragment through the fragment manager, using the id that openCamera
        // gave the overlay container. Returns null, and logs which case applied, when no container
        // exists, when the activity is gone, or when the fragment in that container is missing or
        // of another type.
        if (dynamicContainer == null) {
            BCLLog.e(TAG, "Failed get currently added camera Fragment...........getAddedCameraXFragment dynamicContainer == null");
            return null;
        }
        if (cordova == null || cordova.getActivity() == null) {
            BCLLog.e(TAG, "Failed get currently added camera Fragment...........getAddedCameraXFragment cordova == null || cordova.getActivity() == null");
            return null;
        }
        int containerId = dynamicContainer.getId();
        FragmentManager fragmentManager = cordova.getActivity().getFragmentManager();
        if (fragmentManager == null) {
            BCLLog.e(TAG, "Failed get currently added camera Fragment...........getAddedCameraXFragment fragmentManager == null");
            return null;
        }
        // findFragmentById looks for a fragment added into the view with this id, so it finds the
        // CameraXFragment only after openCamera's transaction has actually run.
        Fragment fragmentById = fragmentManager.findFragmentById(containerId);
        if (!(fragmentById instanceof CameraXFragment)) {
            BCLLog.e(TAG, "Failed get currently added camera Fragment...........getAddedCameraXFragment !(fragmentById instanceof CameraXFragment)");
            return null;
        }
        return (CameraXFragment) fragmentById;
    }

    /**
     * Tears down the preview in two steps that must stay in this order: first the fragment is
     * removed, then the overlay view is taken out of the content root and the field is cleared.
     * openCamera calls this before building a new overlay, so each open replaces an earlier
     * preview instead of stacking a second one.
     */
    public void removeCameraXFragment() {
        CameraXFragment cameraXFragment = getAddedCameraXFragment();
        if (cameraXFragment == null) {
            BCLLog.e(TAG, "need not removeCameraXFragment...........cameraXFragment == null");
            return;
        }

        if (cordova == null || cordova.getActivity() == null) {
            BCLLog.e(TAG, "removeCameraXFragment Fail...........cordova.getActivity() == null");
            return;
        }

        FragmentManager fragmentManager = cordova.getActivity().getFragmentManager();
        if (fragmentManager == null) {
            BCLLog.e(TAG, "removeCameraXFragment Fail...........fragmentManager == null");
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            BCLLog.e(TAG, "removeCameraXFragment Fail...........fragmentTransaction == null");
            return;
        }

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, and executePendingTransactions applies it synchronously, so the fragment is
        // detached from the container before the container itself leaves the view tree below.
        fragmentTransaction.remove(cameraXFragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        FrameLayout rootView = getRootView(cordova.getActivity());
        // Clearing dynamicContainer makes later capture calls see no preview and fail with
        // "capture failed" until startCamera runs again.
        if (rootView != null && dynamicContainer != null) {
            rootView.removeView(dynamicContainer);
            dynamicContainer = null;
        }
        // Only a hint to the runtime to collect the dropped preview objects; nothing here depends
        // on it running.
        System.gc();
    }

    /**
     * Returns the activity's content root, android.R.id.content inside the decor view, which is
     * where the camera overlay is attached. A null window, or a content view that is not a
     * FrameLayout, ends in the catch and yields null.
     */
    private FrameLayout getRootView(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            return (FrameLayout) decorView.findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the OK response without content; stopCamera serializes it with Gson and sends it.
     */
    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse baseJSBridgeResponse = new BaseJSBridgeResponse();
        baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
        baseJSBridgeResponse.setStatusMessage("Success");
        return baseJSBridgeResponse;
    }

    /**
     * Error reply with the fixed "Param is nil" message, used when executeEx is called without an
     * action or without cordova.
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse baseJSBridgeResponse = new BaseJSBridgeResponse();
        baseJSBridgeResponse.setStatusCode("API-COMMON-INF-ERROR");
        baseJSBridgeResponse.setStatusMessage("Param is nil");

        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(baseJSBridgeResponse));
        }
    }

    /**
     * Error reply with a caller-chosen message; an empty or null message falls back to "Param is
     * nil". Both overloads send nothing when the callback is null.
     */
    private void createError(CallbackContext callbackContext, String message) {
        BaseJSBridgeResponse baseJSBridgeResponse = new BaseJSBridgeResponse();
        baseJSBridgeResponse.setStatusCode("API-COMMON-INF-ERROR");
        if (!TextUtils.isEmpty(message)) {
            baseJSBridgeResponse.setStatusMessage(message);
        } else {
            baseJSBridgeResponse.setStatusMessage("Param is nil");
        }

        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(baseJSBridgeResponse));
        }
    }

    /**
     * Validates the startCamera arguments and normalizes them, then on the UI thread replaces any
     * existing preview with a new overlay container and CameraXFragment. Argument errors are
     * answered synchronously; errors found on the UI thread are answered from the posted lambda.
     */
    private void openCamera(JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args == null || args.length() <= 0) {
            createError(callbackContext, "args is null");
            return;
        }

        JSONObject dataParam = args.getJSONObject(0);
        if (dataParam == null) {
            createError(callbackContext, "dataParam is null");
            return;
        }

        CameraPluginStartCameraRequest request =
                GsonUtils.fromJson(dataParam.toString(), CameraPluginStartCameraRequest.class);
        if (request == null) {
            createError(callbackContext, "request is null");
            return;
        }

        // Only positive multiples of 90 are kept, and each is turned into the opposite direction:
        // 90 becomes 270, 180 stays 180, 270 becomes 90 and 360 becomes 0. Zero, negative values
        // and values such as 45 are reset to 0.
        int rotation = request.getRotation();
        if (rotation > 0 && rotation % 90 == 0) {
            rotation = 360 - rotation;
            request.setRotation(rotation);
        } else {
            request.setRotation(0);
        }

        // The request's own camera id is overwritten with 1 for every open, so the page cannot
        // choose the camera through this field.
        request.setCameraId(1);
        // Width and height are also overwritten with the screen size. The rectangular preview
        // therefore always gets full-screen dimensions, shifted by the page's x and y margins,
        // while the circular preview takes its size from the radius instead.
        request.setWidth(ScreenUtils.getScreenWidth());
        request.setHeight(ScreenUtils.getScreenHeight());
        ViewUtils.runOnUiThread(
                () -> {
                    if (callbackContext == null) {
                        return;
                    }

                    if (request == null) {
                        BCLLog.e(TAG, "open Camera failed.............request == null");
                        createError(callbackContext, "params is null");
                        return;
                    }

                    if (cordova == null || cordova.getActivity() == null) {
                        BCLLog.e(
                                TAG, "open Camera failed.............cordova == null || cordova.getActivity() == null");
                        createError(callbackContext, "cordova.getActivity() is null");
                        return;
                    }

                    // Removing first means a repeated startCamera replaces the old preview. This
                    // must run before dynamicContainer is reassigned below, because
                    // removeCameraXFragment finds the old fragment and view through that field.
                    removeCameraXFragment();

                    FragmentManager fragmentManager = cordova.getActivity().getFragmentManager();
                    if (fragmentManager == null) {
                        createError(callbackContext, "fragmentManager is null");
                        return;
                    }

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (fragmentTransaction == null) {
                        createError(callbackContext, "fragmentTransaction is null");
                        return;
                    }

                    dynamicContainer = new FrameLayout(cordova.getActivity());

                    // The generated id is how both the fragment transaction and
                    // getAddedCameraXFragment locate this container.
                    dynamicContainer.setId(View.generateViewId());
                    // The container wraps its content and is positioned only through margins; the
                    // fragment gets its explicit width and height from getCameraXInstance.
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    CameraXFragment cameraXFragment;
                    if (request.isCircleView()) {
                        // 圆形
                        // 获取 半径
                        int radius = request.getRadius();
                        // A circular preview needs a positive radius; zero or a negative value
                        // ends the open with an error before anything is attached to the window.
                        if (radius <= 0) {
                            createError(callbackContext, "open failed, no radius");
                            return;
                        }

                        // 获取控件的宽高
                        int width = radius * 2;
                        int height = radius * 2;

                        // 取圆形左上角坐标 减去 半径 即左上角坐标
                        int x = request.getX() - radius;
                        // For a circle centred at x 300, y 400 with radius 100, the overlay is 200
                        // by 200 and its top-left margins are 200 and 300, so the circle's centre
                        // lands on the requested point.
                        int y = request.getY() - radius;

                        // 设置控件位置
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;

                        // 控件内部不需要设置 长宽
                        cameraXFragment =
                                CameraXFragment.getCameraXInstance(
                                        0,
                                        0,
                                        width,
                                        height,
                                        request.getCameraId(),
                                        request.getRotation(),
                                        request.isCircleView(),
                                        request.isMirror(),
                                        false);
                        BCLLog.d(
                                TAG,
                                "open Circle Camera.............."
                                        + "x="
                                        + x
                                        + " y="
                                        + y
                                        + " radius="
                                        + radius
                                        + " cameraId="
                                        + request.getCameraId()
                                        + " rotation="
                                        + request.getRotation());
                    } else {
                        // 控件位置
                        layoutParams.leftMargin = request.getX();
                        // Here x and y are the top-left corner directly, and the size comes from
                        // the screen dimensions written into the request earlier.
                        layoutParams.topMargin = request.getY();
                        // 控件内部不需要设置 长宽
                        cameraXFragment =
                                CameraXFragment.getCameraXInstance(
                                        0,
                                        0,
                                        request.getWidth(),
                                        request.getHeight(),
                                        request.getCameraId(),
                                        request.getRotation(),
                                        request.isCircleView(),
                                        request.isMirror(),
                                        false);
                        BCLLog.d(
                                TAG,
                                "open Camera.............."
                                        + "x="
                                        + request.getX()
                                        + " y="
                                        + request.getY()
                                        + " width="
                                        + request.getWidth()
                                        + " height="
                                        + request.getHeight()
                                        + " cameraId="
                                        + request.getCameraId()
                                        + " rotation="
                                        + request.getRotation());
                    }

                    // Without the content root there is nowhere to attach the overlay, so the open
                    // ends with an error.
                    FrameLayout rootView = getRootView(cordova.getActivity());
                    if (rootView == null) {
                        createError(callbackContext, "rootView is null");
                        BCLLog.e(TAG, "open Camera failed.............rootView is null");
                        return;
                    }
                    // The container must be in the view tree before the transaction runs, because
                    // the fragment manager looks up the container view by id when it adds the
                    // fragment and fails when no view with that id exists.
                    rootView.addView(dynamicContainer, layoutParams);

                    // Called with the camera-open outcome; a failed open sends "open Camera
                    // failed" to the page.
                    cameraXFragment.setOpenCameraListener(
                            (status, message) -> {
                                if (callbackContext == null) {
                                    BCLLog.d(TAG, "open Camera failed..............callbackContext == null");
                                    return;
                                }

                                if (!status) {
                                    createError(callbackContext, "open Camera failed");
                                    return;
                                }

                                createSuccess();
                            });
                    cameraXFragment.setCallbackContext(callbackContext);
                    // Adding into the container's generated id places the fragment inside the
                    // overlay; commitAllowingStateLoss only schedules the transaction, so the
                    // fragment is attached shortly after this lambda returns.
                    fragmentTransaction.add(dynamicContainer.getId(), cameraXFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                });
        return;
    }

    /**
     * Routes a camera or album request through the permission step. The camera branch runs
     * openCamera at once when CAMERA is granted and otherwise builds the explanation dialog shown
     * at the end of the method. The album branch launches a picker directly or, when storage
     * permission is missing, shows the dialog whose OK button starts the system request.
     */
    private void showGetUserPhonePremissionDialog(String permission, JSONArray args, CallbackContext callbackContext) {
        if (cordova.getActivity() == null) {
            return;
        }
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            if (PermissionUtils.isGranted(permission)) {
                try {
                    // A malformed first argument is reported to the callback as an error.
                    openCamera(args, callbackContext);
                } catch (JSONException e) {
                    createError(callbackContext, e.getMessage());
                }
                return;
            }

            // The dialog text joins the camera-use explanation, after project-name replacement,
            // with the agreement and privacy-link text on the following line.
            String dialogContent = AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_tip_camera_permission_content_for_face_recognition)) + "\n"
                    + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment) +
                    BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five) +
                    BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);

            // A new dialog is built on every camera request without permission. OK clears the
            // field and starts the system prompt; the privacy and user-agreement links open the
            // protocol page with tag 1 or 2.
            permissionGetDialog = new PermissionGetDialog(cordova.getActivity(), new PermissionGetDialog.DialogListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    permissionGetDialog = null;
                }

                @Override
                public void onOk() {
                    permissionGetDialog = null;
                    requestCameraPremission(permission, args, callbackContext);
                }

                @Override
                public void onClickPrivate() {
                    permissionGetDialog = null;
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    permissionGetDialog = null;
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }

            }, dialogContent);

        } else {
            // On a device at API level 33 or above, with the app also targeting 33 or above, the
            // album goes through PIMTransparentAlbumPickerActivity without any storage-permission
            // check, and the method returns before the dialog code at the end.
            if (Build.VERSION.SDK_INT >= 33 && cordova.getActivity().getApplicationInfo().targetSdkVersion >= 33) {
                Intent intent = new Intent(cordova.getActivity(), PIMTransparentAlbumPickerActivity.class);
                cordova.startActivityForResult(this, intent, STORAGE_PREMISSION_REQUEST_CODE);
                return;
            } else if(PermissionUtils.isGranted(permission)) {
                // Below that combination, a granted READ_EXTERNAL_STORAGE launches a picker
                // straight away and returns before the dialog check at the end.
                Intent intent;
                if (Build.VERSION.SDK_INT >= 33 && cordova.getActivity().getApplicationInfo().targetSdkVersion >= 33) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/jpeg");
                    cordova.startActivityForResult(this, intent, STORAGE_PREMISSION_REQUEST_CODE);
                } else {
                    // ACTION_PICK against the external images collection accepts any image type;
                    // the URI comes back as the result intent's data and is resolved to a file
                    // path in getAndAnalysisQrCode.
                    intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                    cordova.startActivityForResult(this, intent, STORAGE_PREMISSION_REQUEST_CODE);
                }
                return;
            } else {
                // Storage permission is missing, so the explanation dialog is shown, and its OK
                // button leads to requestStoragePremission.
                String dialogContent = AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_tip_get_storage_permission_content)) + "\n"
                        + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment) +
                        BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five) +
                        BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);

                // An existing dialog is reused, so repeated openAlbum calls do not stack dialogs;
                // its listener still holds the args and callback from the call that built it.
                if(permissionGetDialog == null) {
                    permissionGetDialog = new PermissionGetDialog(cordova.getActivity(), new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            permissionGetDialog = null;
                        }

                        @Override
                        public void onOk() {
                            permissionGetDialog = null;
                            requestStoragePremission(permission, args, callbackContext);
                        }

                        @Override
                        public void onClickPrivate() {
                            permissionGetDialog = null;
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            permissionGetDialog = null;
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                        }
                    }, dialogContent);
                }
                permissionGetDialog.show();
            }
        }
        // Reached by the camera branch without permission and by the storage branch after it has
        // shown the dialog; the isShowing check keeps an already visible dialog from being shown
        // twice.
        if(!permissionGetDialog.isShowing()) {
            permissionGetDialog.show();
        }
    }

    /**
     * Asks the system for the permission. A grant continues into openCamera with the original args
     * and callback; a denial offers the settings dialog.
     */
    private void requestCameraPremission(String permission, JSONArray args, CallbackContext callbackContext) {
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                try {
                    openCamera(args, callbackContext);
                } catch (JSONException e) {
                    // Here a JSONException from the arguments is rethrown unchecked, whereas on
                    // the immediate path in showGetUserPhonePremissionDialog it becomes an error
                    // reply.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(permission, args, callbackContext);
            }
        }).request();
    }

    /**
     * Requests READ_EXTERNAL_STORAGE whatever the permission argument holds. On a grant it
     * launches the same picker as the granted path in showGetUserPhonePremissionDialog, with
     * results arriving in onActivityResult.
     */
    private void requestStoragePremission(String permission, JSONArray args, CallbackContext callbackContext) {
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if(cordova.getActivity() != null) {
                    Intent intent;
                    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and the image/jpeg type limits
                    // the document picker to JPEG files that can be opened as streams.
                    if (Build.VERSION.SDK_INT >= 33 && cordova.getActivity().getApplicationInfo().targetSdkVersion >= 33) {
                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/jpeg");
                        cordova.startActivityForResult(TDCameraPlugin.this, intent, STORAGE_PREMISSION_REQUEST_CODE);
                    } else {
                        // 启动系统相册应用（兼容旧版本）
                        intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        cordova.startActivityForResult(TDCameraPlugin.this, intent, STORAGE_PREMISSION_REQUEST_CODE);
                    }
                }
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(permission, args, callbackContext);
            }
        }).request();
    }


    /**
     * Shown after the system prompt is denied: OK sends the user to the app's system permission
     * page, and cancel only closes the dialog. Neither button sends a reply to the page's
     * callback.
     */
    private void showSetPermissionDialog(String permission, JSONArray args,CallbackContext callbackContext) {
        if (cordova.getActivity() == null) {
            return;
        }
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            new AssAlertDialog(cordova.getActivity(), new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    PermissionsUtils.getInstance().jumpSysPermissionView(cordova.getActivity());
                }

                @Override
                public void onCancel() {}
            }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                    BCLStringUtils.getString(R.string.cl_camera_permission_request),
                    BCLStringUtils.getString(R.string.cl_cancel),
                    BCLStringUtils.getString(R.string.cl_permission_setting)
            ).show();
        } else {
            AssAlertDialog dialog;

            dialog = new AssAlertDialog(cordova.getActivity(), new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    PermissionsUtils.getInstance().jumpSysPermissionView(cordova.getActivity());
                }

                @Override
                public void onCancel() {

                }
            },
                    BCLStringUtils.getString(com.pellarel.R.string.cl_get_permission_request),
                    (permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(com.pellarel.R.string.cl_camera_permission_request) : BCLStringUtils.getString(com.pellarel.R.string.cl_storage_permission_request)),
                    BCLStringUtils.getString(com.pellarel.R.string.cl_cancel),
                    BCLStringUtils.getString(com.pellarel.R.string.cl_permission_setting)
            );
            dialog.show();
        }
    }

    /**
     * Handles the picker result for openAlbum and answers on mCallbackContext, the callback of the
     * latest openAlbum call. A result that has data but lacks RESULT_OK, or carries another
     * request code, gets no reply here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A pick that returns no data intent ends here, with an error sent to the callback.
        if (intent == null) {
            createError(mCallbackContext, "cancel");
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == STORAGE_PREMISSION_REQUEST_CODE) {
            // 获取选择的图片 URI
            String result = intent.getStringExtra("selected_image_uri");
            // A non-empty selected_image_uri extra is parsed and read straight from the content
            // stream; otherwise the result intent's data URI goes through path resolution and
            // Luban compression.
            if (!TextUtils.isEmpty(result)) {
                Uri uri = Uri.parse(result);
                getAndAnalysisQrCodeForTIRAMISU(uri);
            } else {
                Uri uri = intent.getData();
                getAndAnalysisQrCode(uri);
            }
        }
    }

    /**
     * Reads the picked image straight from its content URI, decodes it to a Bitmap and re-encodes
     * it as JPEG at quality 100, without Luban and without any file on disk. Errors from opening,
     * decoding or encoding are caught and sent as the exception message.
     */
    private void getAndAnalysisQrCodeForTIRAMISU(Uri uri) {
        if (cordova == null || cordova.getActivity() == null) {
            createError(mCallbackContext, "cordova == null || cordova.getActivity() == null");
            return;
        }

        if (uri == null) {
            createError(mCallbackContext, "uri == null");
            return;
        }

        // try-with-resources closes the stream on every exit, including the early error returns
        // inside the block.
        try (InputStream inputStream = cordova.getActivity().getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                createError(mCallbackContext, "Failed to read image stream");
                return;
            }

            // 解码输入流为Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                createError(mCallbackContext, "Failed to decode image");
                return;
            }

            // 将Bitmap转换为字节数组
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // 将字节数组转换为Base64字符串
            String base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);

            // 构建响应
            CameraTakePhotoResponse cameraTakePhotoResponse = new CameraTakePhotoResponse();
            // Base64.DEFAULT inserts a newline after every 76 output characters and at the end, so
            // the data URI built here contains line breaks.
            String content = BASE64_IMAGE_PREFIX + base64Image;
            cameraTakePhotoResponse.setCatchPhoto(content);
            BaseJSBridgeResponse<CameraTakePhotoResponse> baseJSBridgeResponse = new BaseJSBridgeResponse<>();
            baseJSBridgeResponse.setContent(cameraTakePhotoResponse);
            baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
            baseJSBridgeResponse.setStatusMessage("Success");
            if (mCallbackContext != null) {
                mCallbackContext.success(GsonUtils.toJson(baseJSBridgeResponse));
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "Error processing image: " + e.getMessage());
            createError(mCallbackContext, e.getMessage());
        }
    }

    /**
     * Turns the picked URI into a readable file path by trying three sources in turn, and hands
     * the first non-null one to compressAndProcessImage: the MediaStore DATA column, then
     * QRCodeScanUtils.getPath, then, on API level 33 and above, a copy of the stream in the cache
     * directory.
     */
    private void getAndAnalysisQrCode(Uri uri) {
        if (cordova == null || cordova.getActivity() == null) {
            createError(mCallbackContext, "cordova == null || cordova.getActivity() == null");
            return;
        }

        if (uri == null) {
            createError(mCallbackContext, "uri == null");
            return;
        }

        // A one-element holder that each fallback step fills in place; only the first source that
        // yields a path is used.
        final String[] path = {null};

        // 获取图片的真实路径
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = cordova.getActivity().getContentResolver().query(uri, projection, null, null, null);
            // An empty cursor, a query failure or a null DATA value all fall through to the later
            // fallbacks, and the finally block closes the cursor in each case.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path[0] = cursor.getString(columnIndex);
                if (path[0] == null) {
                    path[0] = QRCodeScanUtils.getPath(cordova.getActivity().getApplicationContext(), uri);
                }
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "Error getting selected media path: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Runs again when the cursor gave nothing, so getPath is tried whether or not the query
        // returned a row.
        if (path[0] == null) {
            path[0] = QRCodeScanUtils.getPath(cordova.getActivity().getApplicationContext(), uri);
        }

        // Last resort on API level 33 and above: the stream is copied into a temp file in the
        // app's cache directory in 4 KB chunks. compressAndProcessImage later deletes this copy
        // because its path starts with the cache directory.
        if (path[0] == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                Activity activity = cordova.getActivity();
                if (activity != null) {
                    // 创建临时文件来保存图片
                    try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {
                        if (inputStream != null) {
                            File tempFile = File.createTempFile("selected_image_", ".jpg", activity.getCacheDir());
                            try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                            }
                            // Set only after the output stream has been written and closed; a
                            // failure while copying is logged and leaves the path unresolved.
                            path[0] = tempFile.getAbsolutePath();
                        }
                    }
                }
            } catch (Exception e) {
                BCLLog.e(TAG, "Error saving image from uri: " + e.getMessage());
            }
        }

        // If every fallback left the path null, an error is sent to the callback.
        if (path[0] != null) {
            compressAndProcessImage(path[0]);
        } else {
            createError(mCallbackContext, "Failed to resolve image path");
        }
    }

    /**
     * Compresses the resolved file with Luban and answers mCallbackContext with the base64 data
     * URI. It then removes only two kinds of file: the source path when it lies in the cache
     * directory, and the compressed output when Luban produced a new file.
     */
    private void compressAndProcessImage(String path) {
        // An empty path is answered as "capture failed", the same message the camera capture path
        // uses.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path)) {
            if (mCallbackContext != null) {
                createError(mCallbackContext, "capture failed");
            }
            return;
        }

        // Files under the 50 KB ignoreBy threshold come back from Luban unchanged, which is the
        // case the path comparison below guards.
        Luban.with(cordova.getContext())
                .load(path)
                // 设置忽略压缩大小，单位为K
                .ignoreBy(50)
                .filter(mPath -> !TextUtils.isEmpty(mPath))
                .setCompressListener(
                        new OnCompressListener() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onSuccess(File file) {
                                String content = BASE64_IMAGE_PREFIX + ImageUtil.imageToBase64(file.getAbsolutePath());
                                CameraTakePhotoResponse cameraTakePhotoResponse =
                                        new CameraTakePhotoResponse();
                                cameraTakePhotoResponse.setCatchPhoto(content);
                                BaseJSBridgeResponse<CameraTakePhotoResponse> baseJSBridgeResponse =
                                        new BaseJSBridgeResponse<>();
                                baseJSBridgeResponse.setContent(cameraTakePhotoResponse);
                                baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
                                baseJSBridgeResponse.setStatusMessage("Success");
                                if (mCallbackContext != null) {
                                    mCallbackContext.success(GsonUtils.toJson(baseJSBridgeResponse));
                                }
                                try {
                                    // A gallery file outside the cache directory is left in place,
                                    // while the temp copy made by getAndAnalysisQrCode lives in
                                    // the cache directory and is removed here.
                                    if (path.startsWith(cordova.getContext().getCacheDir().getAbsolutePath())) {
                                        FileUtils.delete(path);
                                    }
                                    // When Luban returned the original, as for an image below 50
                                    // KB, file and path are the same, so skipping this delete
                                    // keeps the user's gallery image.
                                    if (!TextUtils.equals(path, file.getAbsolutePath())) {
                                        FileUtils.delete(file);
                                    }
                                } catch (Exception exception) {
                                    BCLLog.e(
                                            TAG, "Photo capture success，Failed to delete the image..........." + exception);
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                BCLLog.d(TAG, "Photo capture failed..............e:" + e);
                                e.printStackTrace();
                                if (mCallbackContext != null) {
                                    createError(mCallbackContext, e.getMessage());
                                }
                            }
                        })
                .launch();
    }

    /**
     * Answers false for the inherited isUiThread query; the actions that touch views and fragments
     * post that work themselves through runOnUiThread.
     */
    @Override
    public boolean isUiThread() {
        return false;
    }
}
