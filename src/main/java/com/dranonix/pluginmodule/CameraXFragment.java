/*
 * Shows a CameraX preview inside a Cordova activity and returns captured photos to the web page as
 * base64 JSON. onViewCreated reads the arguments written by getCameraXInstance. Unless the
 * fragment was opened from the settings screen, the locally saved camera config then overrides
 * some of them, and updateLayoutSize sizes the layout and calls startCamera, which binds the use
 * cases to the activity lifecycle asynchronously. The capture button runs CaptureAndSendWeb:
 * takePicture saves a JPEG and rotates or mirrors it on an IO thread, then Luban compresses it,
 * the result goes to the CallbackContext and both files are deleted. The callback setters must run
 * before the camera binds or before a result arrives to take effect, and onDestroy disposes
 * pending work and unbinds the camera.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.google.common.util.concurrent.ListenableFuture;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.bean.response.CameraTakePhotoResponse;
import com.dranonix.pluginmodule.util.CameraCustomeConfig;
import com.dranonix.pluginmodule.util.CameraDataUtils;
import com.dranonix.pluginmodule.util.ImageUtil;
import com.dranonix.pluginmodule.util.ToolsUtils;
import com.dranonix.pluginmodule.widget.CircleView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraXFragment extends Fragment {

    private static final String TAG = "CameraXFragment";
    private PreviewView previewView; //预览界面
    private CircleView dynamicLayout; //camera 预览外层父布局

    private Preview preview; //预览
    private ImageCapture imageCapture;//相机拍摄
    private ImageAnalysis imageAnalysis;//图像分析

    private ProcessCameraProvider cameraProvider; //相机提供者
    private Camera camera; // 相机
    /**
     * Read only when startCamera's listener binds the camera; if it is still null then, no
     * ImageAnalysis use case is created at all.
     */
    private PreviewDataCallback previewDataCallback;

    // 预览位置、尺寸及相机参数
    private int currentPositionX = 0;
    private int currentPositionY = 0;
    /**
     * Both sizes are replaced in onViewCreated by args.getInt, which yields 0 rather than 300 when
     * a key is absent.
     */
    private int currentWidth = 300;
    private int currentHeight = 300;
    /**
     * Kept as a string because startCamera compares it with the Camera2 id string of each
     * available camera.
     */
    private String cameraId = "0";
    /**
     * -1 means no explicit rotation; startCamera's switch only acts on 0, 90, 180 and 270, so any
     * other value leaves the preview's target rotation unchanged.
     */
    private int cameraRotation = -1;
    /**
     * Passed to CircleView.setShouldClip in updateLayoutSize.
     */
    private boolean isCircleClip = false;
    /**
     * Flips the preview horizontally through scaleX and is the mirror flag the capture button
     * hands to takePicture.
     */
    private boolean isMirror = false;
    /**
     * When true, the locally saved camera config is skipped both here in onViewCreated and when a
     * photo is processed in takePicture.
     */
    private boolean isSettingCamera = false;

    /**
     * Bundle keys shared by getCameraXInstance, which writes them, and onViewCreated, which reads
     * them back.
     */
    private static final String POSITION_X = "position_x";
    private static final String POSITION_Y = "position_y";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String CAMERA_ID = "camera_id";
    private static final String CAMERA_ROTATION = "camera_rotation";
    private static final String IS_CIRCLE_CLIP ="is_circle_clip";
    private static final String IS_MIRROR ="is_mirror";
    private static final String IS_SETTING_CAMERA ="is_setting_camera";

    // 用于图片数据回传
    public void setPreviewDataCallback(PreviewDataCallback callback) {
        // Has to be set before the camera binds, because startCamera decides at bind time whether
        // to add image analysis.
        this.previewDataCallback = callback;
    }

    // 用于图片数据回传 定义回调接口
    public interface PreviewDataCallback {
        /**
         * Called on the main executor once for each analysed frame, with the bitmap built by
         * CameraDataUtils.imageProxyToBitmap.
         */
        void onPreviewFrame(Bitmap bitmap);
    }

    // 创建实例并传入参数
    public static CameraXFragment getCameraXInstance(int positionX, int positionY, int width, int height,
                                                     int cameraId,int cameraRotation,
                                                     boolean isCircleClip,boolean isMirror,boolean isSettingCamera) {
        // The int camera id is stored as a string, so 1 becomes "1", which matches the format of
        // Camera2CameraInfo.getCameraId.
        CameraXFragment fragment = new CameraXFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_X, positionX);
        args.putInt(POSITION_Y, positionY);
        args.putInt(WIDTH, width);
        args.putInt(HEIGHT, height);
        // String.valueOf(cameraId)强制转换为字符串
        args.putString(CAMERA_ID, String.valueOf(cameraId));
        args.putInt(CAMERA_ROTATION, cameraRotation);
        args.putBoolean(IS_CIRCLE_CLIP, isCircleClip);
        args.putBoolean(IS_MIRROR, isMirror);
        args.putBoolean(IS_SETTING_CAMERA, isSettingCamera);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView ivClose;
    /**
     * Receives each outcome of startCamera: true with a success message, or false with a short
     * reason.
     */
    private CommonCallback openCameraCallback;

    public void setOpenCameraListener(CommonCallback callback) {
        openCameraCallback = callback;
    }

    /**
     * Shared result shape for opening the camera, the torch and capture; on a successful capture
     * msg carries the image path instead of a message.
     */
    public interface CommonCallback {
        void onResult(boolean result, String msg);
    }

    /**
     * Cordova callback that receives the final JSON; if it is null, the photo is still compressed
     * and its files deleted, but nothing is sent.
     */
    private CallbackContext callbackContext;

    private LinearLayout llBtnTakePhoto;

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_camera_x, container, false);

        // 绑定控件并初始化
        dynamicLayout = view.findViewById(R.id.dynamic_layout);
        previewView = view.findViewById(R.id.previewView);
        ivClose = view.findViewById(R.id.iv_close);
        // Closing goes through the activity's Cordova plugin manager to TDCameraPlugin, which
        // removes this fragment; if the activity is of another type or any lookup returns null,
        // the tap does nothing.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity instanceof PIMCommonCordovaActivity) {
                    CordovaWebView webView = ((PIMCommonCordovaActivity) activity).getCordovaWebView();
                    if (webView == null) {
                        return;
                    }
                    PluginManager pluginManager = webView.getPluginManager();
                    if (pluginManager == null) {
                        return;
                    }
                    TDCameraPlugin cameraEPlugin =
                            (TDCameraPlugin) pluginManager.getPlugin("TDCameraPlugin");
                    if (cameraEPlugin != null) {
                        cameraEPlugin.removeCameraXFragment();
                    }
                }
            }
        });
        llBtnTakePhoto = view.findViewById(R.id.ll_btn_take_photo);
        // Each tap starts a full capture, compress and send cycle.
        llBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureAndSendWeb();
            }
        });
        return view;
    }

    /**
     * Captures with the current display rotation and the field's mirror flag; a failed capture is
     * only logged, so the web side gets no reply in that case.
     */
    private void CaptureAndSendWeb() {
        takePicture(getRotationForCamera(), isMirror, new CommonCallback() {
            @Override
            public void onResult(boolean result, String msg) {
                BCLLog.d(TAG,"Photo capture result.........."+result+"  path:"+msg);
                // Only a successful capture with a non-empty path goes on to compression.
                if(result && !StringUtils.isEmpty(msg)){
                    Luban.with(getActivity())
                            .load(msg)//要压缩的图片
                            //小于50kb的图片不会被压缩
                            .ignoreBy(50)
                            .filter(path -> !(TextUtils.isEmpty(path)))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }
                                /**
                                 * 压缩完成
                                 * @param file
                                 */
                                @Override
                                public void onSuccess(File file) {
                                    // Builds a data URL by prepending the JPEG base64 prefix to
                                    // the encoded compressed file.
                                    String base64 = BASE64_IMAGE_PREFIX+ ImageUtil.imageToBase64(file.getAbsolutePath());
                                    //处理完成结果
                                    CameraTakePhotoResponse cameraTakePhotoResponse =new CameraTakePhotoResponse();
                                    cameraTakePhotoResponse.setCatchPhoto(base64);

                                    BaseJSBridgeResponse baseJSBridgeResponse = new BaseJSBridgeResponse();
                                    baseJSBridgeResponse.setContent(cameraTakePhotoResponse);
                                    // Status code and message are fixed strings placed in the JSON
                                    // envelope around the photo.
                                    baseJSBridgeResponse.setStatusCode("API-COMMON-INF-OK");
                                    baseJSBridgeResponse.setStatusMessage("Success");

                                    if (callbackContext != null) {
                                        callbackContext.success(GsonUtils.toJson(baseJSBridgeResponse));
                                    }

                                    // Both the original capture and the compressed copy are
                                    // removed after sending; a delete failure is logged and does
                                    // not affect the result already sent.
                                    try {
                                        //清除压缩前图片
                                        FileUtils.delete(msg);
                                        //清除压缩后图片
                                        FileUtils.delete(file);

                                    } catch (Exception e) {
                                        BCLLog.e(TAG,"Photo capture success，Failed to delete the image..........."+e);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    BCLLog.d(TAG,"Photo capture failed..............e:"+e );
                                    e.printStackTrace();
                                }
                            }).launch();
                }
            }
        });
    }

    /**
     * Maps the default display's Surface rotation constant to degrees through the application
     * context, so ROTATION_270 gives 270; returns 0 when no WindowManager is available.
     */
    private int getRotationForCamera() {
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        int rotation = android.view.Surface.ROTATION_0;
        rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case android.view.Surface.ROTATION_90:
                return 90;
            case android.view.Surface.ROTATION_180:
                return 180;
            case android.view.Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Data URL prefix placed before the base64 photo in CaptureAndSendWeb.
     */
    private final static String BASE64_IMAGE_PREFIX = "data:image/jpg;base64,";
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 从 arguments 中读取尺寸和位置参数
        Bundle args = getArguments();
        // Without arguments the method returns before updateLayoutSize, so the camera never starts
        // and openCameraCallback is never called.
        if (args == null) {
            BCLLog.e(TAG, "onViewCreated: arguments is null");
            return;
        }

        currentPositionX = args.getInt(POSITION_X);
        currentPositionY = args.getInt(POSITION_Y);
        currentWidth = args.getInt(WIDTH);
        currentHeight = args.getInt(HEIGHT);
        // A missing key gives null here; startCamera then matches no camera id and falls back to
        // the first available camera.
        cameraId = args.getString(CAMERA_ID);
        cameraRotation = args.getInt(CAMERA_ROTATION,-1);
        isCircleClip = args.getBoolean(IS_CIRCLE_CLIP,false);
        isMirror = args.getBoolean(IS_MIRROR,false);
        isSettingCamera = args.getBoolean(IS_SETTING_CAMERA,false);

        // 如果页面不是从设置进入的 幷且 ToolsUtils.getCameraConfigByLocal 不为空,则读取设置参数
        if (!isSettingCamera){
            CameraCustomeConfig customerConfig = ToolsUtils.getCameraConfigByLocal();
            if (customerConfig != null){
                BCLLog.d(TAG,"Successfully obtained the camera parameters saved in the settings interface...........customerConfig"+GsonUtils.toJson(customerConfig));
                cameraId = customerConfig.getPreviewCameraId();
                cameraRotation =customerConfig.getPreviewRotate();
                isMirror = customerConfig.isPreviewMirror();
                BCLLog.d(TAG,"Successfully obtained the camera parameters saved in the settings interface...........cameraId="+cameraId + " cameraRotation="+cameraRotation+" isMirror="+isMirror);
            }
        }

        // 禁止拖放、拉伸等操作
        dynamicLayout.setOnTouchListener((v, event) -> true); // 消费触摸事件，不让拖动
        previewView.setOnTouchListener((v, event) -> true);  // 消费触摸事件，不让拖动
        // 设置初始大小
        updateLayoutSize();
    }

    /**
     * 更新布局大小
     */
    private void updateLayoutSize() {
        if (dynamicLayout == null) {
            BCLLog.e(TAG, "Unable to update the camera...........updateLayoutSize: dynamicLayout is null");
            return;
        }
        ViewGroup.LayoutParams params = dynamicLayout.getLayoutParams();
        dynamicLayout.setX(0);
        dynamicLayout.setY(0);
        params.width = currentWidth;
        params.height = currentHeight;
        dynamicLayout.setLayoutParams(params);

        dynamicLayout.setShouldClip(isCircleClip);
        if (isMirror){
            // A scaleX of -1 mirrors the preview about its own centre, changing only the on-screen
            // image, not the captured file.
            previewView.setScaleX(-1.0F);
        }else {
            previewView.setScaleX(1.0F);
        }

        startCamera();
    }

    /**
     * Gets the process-wide camera provider and, once its future completes on the main executor,
     * chooses a camera, builds the use cases and binds them; every failure is reported through
     * openCameraCallback.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(Utils.getApp());
        Activity activity = getActivity();
        if (activity == null) {
            BCLLog.e(TAG, "startCamera: activity is null");
            if(openCameraCallback!=null) {
                openCameraCallback.onResult(false,"activity is null");
            }
            return;
        }
        // The camera is bound to the activity's lifecycle, since the platform Fragment used here
        // is not a LifecycleOwner; it stays bound until that activity ends or onDestroy unbinds
        // it.
        LifecycleOwner owner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        if (owner == null) {
            BCLLog.e(TAG, "startCamera: owner is null");
            if(openCameraCallback!=null) {
                openCameraCallback.onResult(false,"owner is null");
            }
            return;
        }
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                if (null == cameraProvider) {
                    BCLLog.e(TAG,"Unable get cameraProvider...........startCamera: cameraProvider is null");
                    if(openCameraCallback!=null) {
                        openCameraCallback.onResult(false,"cameraProvider is null");
                    }
                    return;
                }
                // Fresh Preview and ImageCapture instances are built on each start, replacing any
                // earlier ones held in the fields.
                preview = new Preview.Builder().build();
                imageCapture = new ImageCapture.Builder().build();

                CameraSelector cameraSelector;
                try {
                    // The provider is process-wide, so this releases every use case bound through
                    // it before the new binding.
                    cameraProvider.unbindAll();
                    List<CameraInfo> cameraInfos = cameraProvider.getAvailableCameraInfos();

                    if (cameraInfos == null || cameraInfos.isEmpty()) {
                        BCLLog.e(TAG,"No available camera, failed to open the camera..............");
                        if(openCameraCallback!=null) {
                            openCameraCallback.onResult(false,"open camera failed,camera not found");
                        }
                        return;
                    }
                    BCLLog.d(TAG,"Check all available cameras。。。。。。。。。。。。startCamera: cameraInfos = " + cameraInfos.size());
                    CameraInfo selectedCamera= null;
                    // Picks the camera whose Camera2 id equals cameraId; for example "1" selects
                    // the camera reporting id "1" and stops at the first match.
                    for (Object CameraInfoObj : cameraInfos) {
                        CameraInfo CameraInfo = (CameraInfo) CameraInfoObj;
                        if (CameraInfo!= null && Camera2CameraInfo.from(CameraInfo)!= null) {
                            final String id = Camera2CameraInfo.from(CameraInfo).getCameraId();
                            BCLLog.e(TAG,"Check camera ID。。。。。。。。。。。。startCamera: id = " + id);

                            if (StringUtils.equals(id, cameraId)) {
                                selectedCamera = CameraInfo;
                                break;
                            }
                        }
                    }

                    // With no match, such as a stale saved id, the first camera in the provider's
                    // list is used.
                    if (selectedCamera == null) {
                        BCLLog.e(TAG,"If there is no matching camera, the first one will be opened by default..............");
                        selectedCamera = cameraInfos.get(0);
                    }

                    final CameraInfo finalSelectedCamera = selectedCamera;
                    // 创建新的Selector并添加过滤器
                    cameraSelector = new CameraSelector.Builder()
                            .addCameraFilter(cameraInfos1 -> Collections.singletonList(finalSelectedCamera))
                            .build();
                } catch (IllegalArgumentException e) {
                    BCLLog.e(TAG,"The designated camera is unavailable, and the attempt to open the camera failed.............."+e );
                    if(openCameraCallback!=null) {
                        openCameraCallback.onResult(false,"open camera failed..........camera unavailable");
                    }
                    return;
                }

                if (null == cameraProvider) {
                    BCLLog.e(TAG, "cameraProvider is null");
                    if(openCameraCallback!=null) {
                        openCameraCallback.onResult(false,"cameraProvider is null");
                    }
                    return;
                }
                //只有设置了监听,才分析图像
                if (previewDataCallback != null) {
                    // 设置图像分析
                    imageAnalysis = new ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build();

                    // The analyzer runs on the main executor, so bitmap conversion and the
                    // callback both happen on the UI thread.
                    imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(Utils.getApp()), imageProxy -> {
                        if (previewDataCallback != null && imageProxy != null) {
                            try {
                                // 转换为 Bitmap
                                Bitmap bitmap = CameraDataUtils.imageProxyToBitmap(imageProxy);
                                previewDataCallback.onPreviewFrame(bitmap);
                            } catch (Exception e) {
                                BCLLog.e(TAG, "Real-time image conversion failed..............previewDataCallback error: " + e);
                            } finally {
                                // Closing the proxy in finally lets the next frame be delivered
                                // even when conversion throws.
                                imageProxy.close();
                            }
                        }
                    });

                    // Analysis is bound together with preview and capture only when a frame
                    // callback exists; otherwise only the two are bound.
                    camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview, imageCapture, imageAnalysis);
                } else {
                    camera = cameraProvider.bindToLifecycle(owner,  cameraSelector, preview, imageCapture);
                }
                if (null == camera) {
                    BCLLog.e(TAG, "camera is null");
                    if(openCameraCallback!=null) {
                        openCameraCallback.onResult(false,"camera is null");
                    }
                    return;
                }
                // Rotation is applied to the preview after binding and has no effect on the
                // rotation of captured photos.
                switch (cameraRotation) {
                    case 90:
                        preview.setTargetRotation(Surface.ROTATION_90);
                        break;
                    case 180:
                        preview.setTargetRotation(Surface.ROTATION_180);
                        break;
                    case 270:
                        preview.setTargetRotation(Surface.ROTATION_270);
                        break;
                    case 0:
                        preview.setTargetRotation(Surface.ROTATION_0);
                }

                // The surface provider is attached last, after a successful bind and rotation, so
                // the preview only starts streaming once setup is done.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                BCLLog.d(TAG,"startCamera: open camera success..........");

                if(openCameraCallback!=null) {
                    openCameraCallback.onResult(true,"Camera opened successfully");
                }
            } catch (Exception e) {
                BCLLog.e(TAG,"startCamera: open camera failed.........."+e );
                e.printStackTrace();
                if(openCameraCallback!=null) {
                    openCameraCallback.onResult(false,"open camera failed..........");
                }
            }
        }, ContextCompat.getMainExecutor(Utils.getApp()));
    }

    /**
     * 开关手电筒 true--打开 false 关闭
     * @param flag
     */
    public void openCloseFlash(boolean flag, CommonCallback callback) {
        if (callback == null) {
            BCLLog.e(TAG,"Failed to set the flashlight.................callback is null");
            return;
        }
        if (camera == null) {
            BCLLog.e(TAG,"Failed to set the flashlight.................camera is null");
            callback.onResult(false, "camera is null");
            return;
        }

        CameraControl cameraControl = camera.getCameraControl();
        if (cameraControl == null) {
            BCLLog.e(TAG,"Failed to set the flashlight.................cameraControl is null");
            callback.onResult(false, "cameraControl is null");
            return;
        }

        ListenableFuture<Void> enableTorchFuture;
        enableTorchFuture = cameraControl.enableTorch(flag);
        enableTorchFuture.addListener(() -> {
            try {
                // get rethrows the failure of the torch request, which becomes a false result.
                enableTorchFuture.get();
            } catch (Exception e) {
                BCLLog.e(TAG,"Failed to set the flashlight................."+e);
                callback.onResult(false, "set flashlight failed");
                return;
            }

            BCLLog.i(TAG,"Success to set the flashlight.................");
            if (callback != null) {
                callback.onResult(true, "");
            }
        }, ContextCompat.getMainExecutor(Utils.getApp()));
    }

    /**
     * Saves to a fixed file in the app's external DCIM directory, so each capture overwrites the
     * previous one; the isMirror parameter, not the field, is used inside.
     */
    public void takePicture(int picRotation,boolean isMirror,CommonCallback takePictureCallback) {
        if (takePictureCallback == null){
            BCLLog.e(TAG, "takePicture: takePictureCallback is null");
            return;
        }
        if (imageCapture == null){
            takePictureCallback.onResult(false, "imageCapture is null,open camera first");
            return;
        }
        File photoFile = new File(
                Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DCIM),
                "photo_camerax.jpg"
        );
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(Utils.getApp()),
                new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                if (outputFileResults != null && outputFileResults.getSavedUri() != null) {
                    BCLLog.i("Photo capture succeeded: " + outputFileResults.getSavedUri());
                    // The saved Uri is turned back into a File so EXIF can be read and the image
                    // processed by path.
                    File imgFile = UriUtils.uri2File(outputFileResults.getSavedUri());
                    BCLLog.i("Photo capture succeeded: " + imgFile.getPath());

                    // Disposing an earlier run ensures that only the latest capture delivers a
                    // result to its callback.
                    if (photoSubscribe != null) {
                        photoSubscribe.dispose();
                        photoSubscribe = null;
                    }

                    photoSubscribe = Single.fromCallable(() -> {
                        // 密集型工作：图像处理
                        boolean judgeMirror = isMirror;
                        int judgePicRotation = picRotation;

                        //是否是从设置进入,如果是则直接使用传递的参数,否则获取设置的参数
                        if (!isSettingCamera){
                            CameraCustomeConfig customerConfig = ToolsUtils.getCameraConfigByLocal();
                            if (customerConfig != null){
                                judgeMirror = customerConfig.isDateMirror() == 1;
                                BCLLog.d(TAG,"Is the parameter saved in the photo capture settings interface mirrored: "+judgeMirror);
                                //这里取设置的角度
                                judgePicRotation = customerConfig.getRotation();
                                BCLLog.d(TAG,"Take a photo to obtain the rotation angle parameter saved in the settings interface: "+ judgePicRotation);
                            }
                        }
                        try {
                            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int photoRotation = 0; // 默认不旋转

                            // The mapping is inverted: EXIF ROTATE_90 gives 270 and ROTATE_270
                            // gives 90, while ROTATE_180 stays 180.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    photoRotation = 270;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    photoRotation = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    photoRotation = 90;
                                    break;
                                default:
                                    // 默认情况下，如果方向为 NORMAL，并且没有旋转
                                    photoRotation = 0;
                                    break;
                            }
                            // EXIF 有旋转信息且与预期旋转不同时，以 EXIF 的角度为准
                            if (photoRotation != 0 && photoRotation != judgePicRotation) {
                                judgePicRotation = photoRotation;
                            }
                        } catch (Exception e) {
                            BCLLog.e(TAG, "Read EXIF error: " + e);
                            // Rethrowing sends the EXIF failure to the error consumer, which
                            // reports the capture as failed.
                            throw e;
                        }
                        // The value returned by mirrorImage is the path handed to the callback on
                        // success.
                        return ImageUtil.mirrorImage(imgFile, judgeMirror, judgePicRotation);
                    }).subscribeOn(Schedulers.io()) // 在 IO 线程中执行密集型工作
                            .observeOn(AndroidSchedulers.mainThread()) // 在主线程中处理结果
                            .subscribe(
                                    path -> {
                                        BCLLog.i(TAG, "Image processing successful.........Photo capture succeeded: " + path);
                                        if (takePictureCallback != null) {
                                            takePictureCallback.onResult(true, path);
                                        }
                                    },
                                    error -> {
                                        BCLLog.i(TAG, "Image processing failed.........Photo capture failed: " + error);
                                        if (takePictureCallback != null) {
                                            takePictureCallback.onResult(false, "Photo capture failed");
                                        }
                                    }
                            );
                        } else {
                            BCLLog.e("Photo capture error: outputFileResults value null");
                            if (takePictureCallback != null) {
                                takePictureCallback.onResult(false, "outputFileResults value null");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException e) {
                        BCLLog.e("Photo capture error: onError exception:" + e);
                        if (takePictureCallback != null) {
                            takePictureCallback.onResult(false, "take pic error");
                        }
                    }
                });
    }

    /**
     * Callback shape with a file path on success and a Throwable on failure; takePicture reports
     * through CommonCallback instead.
     */
    public interface TakePictureCallback {
        void onPictureTaken(String filePath);
        void onError(Throwable error);
    }

    /**
     * Holds the running image-processing task so that a new capture or onDestroy can cancel it.
     */
    private Disposable photoSubscribe;

    @Override
    public void onDestroy() {
        BCLLog.i(TAG, "destroy camera.............onDestroy");
        if (photoSubscribe != null) {
            photoSubscribe.dispose();
            photoSubscribe = null;
        }
        if (imageAnalysis != null) {
            imageAnalysis.clearAnalyzer();
            imageAnalysis = null;
        }

        if (previewDataCallback != null) {
            previewDataCallback = null;
        }

        if (preview != null) {
            preview.setSurfaceProvider(null);
            // previewView is cleared only when a preview was created, after its surface provider
            // is detached.
            previewView = null;
        }

        if (cameraProvider != null) {
            // unbindAll on the shared provider releases the camera and all use cases bound through
            // it.
            cameraProvider.unbindAll();
            cameraProvider = null;
        }

        if (imageCapture != null) {
            imageCapture = null;
        }

        if (camera != null) {
            camera = null;
        }
        super.onDestroy();
    }
}
