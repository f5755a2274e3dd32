/*
 * Collects a face deployment record and a face photo, then sends both to a device. The view
 * reports field edits through the delegate callbacks, and picker and photo results arrive in
 * onActivityResult; both write into one shared deploymentInfo. The photo is taken by camera or
 * picked, then cropped, rotated upright, size-checked and hashed into deploymentInfo. For the ALI
 * and P2PPRO connection types, submit uploads the file over HTTP to a fetched URL, polls the
 * device's download once a second and ends with startAliUploadFacePic. Other types open an SDK
 * upload session whose event 69 sends the bytes and starts a chain of progress queries. When
 * progress reaches 100, stopUpload closes the session.
 */
package com.LorsaLix.remotesetting.channelsetting.facecontrol;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.LorsaLix.R;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMCheckInput;
import com.LorsaLix.remotesetting.util.P2PV3DCMFileUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMUriToPathUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DownloadType;
import com.mobile.basesdk.config.Enum.FileType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMFaceDeploymentController extends BaseController implements P2PV3DCMFaceDeploymentView.MfrmFaceDeploymentViewDelegate {
    /**
     * Request code for the face-library chooser. The literal codes 200, 300, 400 and 500 in
     * onClickType and onActivityResult work the same way: each is passed to the chooser as
     * SelectType and is also the request code that routes its result back.
     */
    private static final int TYPE_FACE_CHOOSE = 100;                                                                        // 人脸库类型选择
    /**
     * Written on every showGetPicDialog call. Because it is static, all instances of this activity
     * share it.
     */
    private static int CHOOSE_TYPE = -1;                                                                                    // 用于记录照片的获取方式
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;                                                              // 拍照
    private static final int FACE_REQUEST_GALLERY = 4;                                                                      // 选择图片
    /**
     * doCropPhoto is always called with the literal 5, so crop results return under this code.
     */
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;                                                                // 裁剪图片
    private static final int CAMERA_PERMISSION_REQUEST = 11;                                                                // 请求相机权限的requestCode
    /**
     * Read from the bundle, defaulting to 1. The value 1 shows the nation and area rows and uses
     * the domestic card lists; any other value hides those rows and uses the foreign card lists.
     */
    private int IsChina;
    /**
     * Set by the camera, gallery, picker and crop steps. The crop-result branch does nothing
     * unless this is non-null.
     */
    private Uri photoUri = null;                                                                                            //记录图片的Uri，能够针对各种情况
    private Host host;                                                                                                      // 当前选择的设备
    /**
     * Used to find the device, trying the id with "yk" appended first. Upload event 5 is only
     * acted on for that suffixed id.
     */
    private String strProductId;
    private P2PV3DCMFaceDeploymentView faceDeploymentView;
    /**
     * Replaced by the bundle value and again by each face-library chooser result. Its first entry
     * becomes the default library in setFaceLibView.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();                                                  // 人脸库文件
    /**
     * The four name/number list pairs are index-aligned. The position returned by a chooser
     * indexes both lists, and the number string is parsed with Integer.parseInt into the
     * deploymentInfo code.
     */
    private List<String> naionList = new ArrayList<>();
    private List<String> naionListNumber = new ArrayList<>();
    private List<String> cardList = new ArrayList<>();
    private List<String> cardListNumber = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();
    private List<Integer> sexListNumber = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();
    private List<String> countryListNumber = new ArrayList<>();
    private String photoPath = "";
    private DeploymentInfo deploymentInfo = new DeploymentInfo();
    /**
     * -1 means no upload session is open. stopUpload resets it to -1.
     */
    private int uploadFacePicFd = -1;
    /**
     * True only between a successful session open in onSubmitClicked and stopUpload. stopUpload
     * returns at once while this is false.
     */
    private boolean uploadding = false;
    private TDEasyDevice easyDevice;
    /**
     * The once-a-second download-progress poll. It is disposed when progress reaches 100, when a
     * progress query fails, when a new poll starts and in onDestroy.
     */
    private Disposable disposable;
    /**
     * onSubmitClicked refuses to continue until this is true. It becomes true when the starting
     * list is non-empty or a library is picked.
     */
    private boolean isSelectFaceId = false;
    /**
     * Timestamped upload name made at submit time. The receiver ignores event 80 while this is
     * still empty.
     */
    private String fileName;
    /**
     * Set to null after unregistering so that onDestroy and the upload callbacks never unregister
     * it twice, and so a failed upload knows to register it again.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    /**
     * Passed to getPhotopath, which returns the same fixed path whatever it is given.
     */
    private int index;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.p2pv3_dcm_activity_face_deployment_controller);
        faceDeploymentView = findViewById(R.id.mfrmFaceDeploymentView);
        faceDeploymentView.setDelegate(this);
        creatSexList();
        hideNationAndArea(IsChina != 1);
        // Starts the card field empty with card type 0. On submit, a card number is only demanded
        // when the card type is not 0.
        faceDeploymentView.setCardText("", 0);
        setFaceLibView();
        registDevStatusBroadcast();
        // AndroidX requires registerForActivityResult to run before the activity is started, which
        // is why it is done here in creation. The callback gets null when the user cancels, and
        // selectAndCropPhoto returns on null.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            selectAndCropPhoto(uri);
        });
    }

    /**
     * Makes the first library the default. For an empty list it stores id -1 and leaves
     * isSelectFaceId false, so submit stops with the select-library prompt.
     */
    private void setFaceLibView() {
        // 初始化
        faceDeploymentView.initTypeList(faceLibraryInfoList);
        if (faceLibraryInfoList.size() > 0) {
            isSelectFaceId = true;
            deploymentInfo.setFaceLibId(faceLibraryInfoList.get(0).getLibId());
        } else {
            deploymentInfo.setFaceLibId(-1);
        }
    }

    /**
     * Builds the sex names with codes 0, 1 and 2 at matching positions. A chooser position of 2,
     * for example, shows the third name and stores code 2.
     */
    private void creatSexList() {
        sexList.add(0, BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow));
        sexList.add(1, BCLStringUtils.getString(R.string.p2pv3_dcm_man));
        sexList.add(2, BCLStringUtils.getString(R.string.p2pv3_dcm_woman));
        sexListNumber.add(0, 0);
        sexListNumber.add(1, 1);
        sexListNumber.add(2, 2);
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        IsChina = bundle.getInt("IsChina", 1);
        faceLibraryInfoList = (List<FaceLibraryInfo>) bundle.getSerializable("FaceLibraryInfoList");// 从人脸库设置传递过来
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId+"yk");
        if(easyDevice == null||easyDevice.getDeviceLogonStatus()!=1){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * 是否隐国籍和区域
     * true 不显示，false 显示
     */
    private void hideNationAndArea(boolean wether) {
        faceDeploymentView.hideNationAndArea(wether);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Listens for device message broadcasts that carry event 80, the download push. From TIRAMISU
     * on, runtime receivers must declare whether they are exported, so RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out.
     */
    private void registDevStatusBroadcast() {
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadInfoBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadInfoBroadcast, filter);
        }
    }

    /**
     * Starts one poll of the device's face-file download, disposing any earlier poll first so that
     * two never run at once. Each tick sends an asynchronous progress query for updateId. The
     * replies move the circular bar, and a reply of 100 triggers the final startAliUploadFacePic
     * with the device-side file name.
     */
    private void downLoadProgress(int updateId, String fileLoaclName) {
        if (disposable != null) {
            disposable.dispose();
        }
        // interval(0, 1, SECONDS) ticks at once and then every second. observeOn the main thread
        // makes each accept, and so each SDK query, start from the UI thread.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        easyDevice.getDownLoadProgress(DownloadType.FaceType.getValue(), updateId, new TDSDKListener.TDGetDownLoadProgressCallBack() {
                            @Override
                            public void onSuccess(int errorCode, int progress) {
                                faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(progress);
                                // Stops the ticks and unregisters the receiver on 100, so a late
                                // event 80 cannot start a new poll.
                                if (progress == 100) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    if (uploadInfoBroadcast != null) {
                                        unregisterReceiver(uploadInfoBroadcast);
                                        uploadInfoBroadcast = null;
                                    }
                                    // Several ticks can report 100 before disposal takes effect,
                                    // so this flag makes startAliUploadFacePic run once. A failed
                                    // upload clears it and listens again, so a second submit can
                                    // upload.
                                    if (!downloadSuccess) {
                                        downloadSuccess = true;
                                        deploymentInfo.setFileName(fileLoaclName);
                                        easyDevice.startAliUploadFacePic(deploymentInfo, new TDSDKListener.TDStartAliUploadFacePicCallBack() {
                                            @Override
                                            public void onSuccess(int errorCode) {
                                                if (faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()) {
                                                    faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                                                }
                                                // Only a non-negative code counts as success.
                                                // Success clears the view and the record and closes
                                                // the screen; anything else is handled as a failure
                                                // below.
                                                if (errorCode >= 0) {
                                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_success));
                                                    faceDeploymentView.clearDeploymentInfo();
                                                    clearDeploymentInfo();
                                                    finish();

                                                } else {
                                                    // A failure keeps the screen open and restores the
                                                    // receiver, so a new event 80 can start another poll
                                                    // for a later submit.
                                                    hiddenProgressDialog();
                                                    downloadSuccess = false;
                                                    if (uploadInfoBroadcast == null) {
                                                        registDevStatusBroadcast();
                                                    }
                                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                                                }
                                            }

                                            @Override
                                            public void onError(int errorCode) {
                                                hiddenProgressDialog();
                                                downloadSuccess = false;
                                                if (uploadInfoBroadcast == null) {
                                                    registDevStatusBroadcast();
                                                }
                                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                // A failed progress query ends polling. downloadSuccess is left as
                                // it was, because this path never reached the upload step.
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                            }
                        });
                    }
                });
    }

    @Override
    public void onClickClearPhoto() {
        if (photoPath != "") {
            photoPath = "";
            faceDeploymentView.setImg("");
            faceDeploymentView.setVisibility(false);
        }
    }

    @Override
    public void onClickType(int selectType) {
        Intent intent = new Intent();
        intent.setClass(this, P2PV3DCMChannelSettingCommon.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SelectType", selectType);
        bundle.putString("StrProductId", strProductId);
        bundle.putSerializable("Host", host);
        if (selectType == TYPE_FACE_CHOOSE) {
            bundle.putSerializable("LibraryList", (Serializable) faceLibraryInfoList);
        } else if (selectType == 200) {
            naionList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_nation_list));
            naionListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.p2pv3_dcm_nation_list_id));
            bundle.putSerializable("NotionList", (Serializable) naionList);
        } else if (selectType == 300) {
            if (IsChina != 1) {
                cardList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list_foreign));
                cardListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.p2pv3_dcm_card_list_id_foreign));
            } else {
                cardList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list));
                cardListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.p2pv3_dcm_card_list_id));
            }
            bundle.putSerializable("CardList", (Serializable) cardList);
        } else if (selectType == 400) {
            bundle.putSerializable("SexList", (Serializable) sexList);
        } else if (selectType == 500) {
            countryList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_country_list));
            countryListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.p2pv3_dcm_country_id));
            bundle.putSerializable("CountryList", (Serializable) countryList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, selectType);
    }

    @Override
    public void onClickArea() {
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY);
        //监听选择点
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                faceDeploymentView.setAreaText(province.getName() + " " + city.getName());
                BigInteger bigInteger = new BigInteger(city.getId(), 16);
                String id = bigInteger.toString(10);
                deploymentInfo.setTargetNativeId(Integer.parseInt(id));
            }

            @Override
            public void onCancel() {
            }
        });
        //显示
        cityPicker.showCityPicker();
    }

    @Override
    public void onSubmitClicked() {
        if (deploymentInfo == null) {
            BCLLog.e("deploymentInfo is null");
            return;
        }
        if (!isSelectFaceId) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_lib_select));
            return;
        }
        if (deploymentInfo.getTargetName() == null || "".equals(deploymentInfo.getTargetName())) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_name_input));
            return;
        }
        if (!P2PV3DCMFileUtils.isFileExists(photoPath) || new File(photoPath).length() == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_input_deployment_target_pic));
            return;
        }
        // Must run before the card-type-2 check, which reads the birth date this copies in.
        getBorthTime();
        if (host == null || host.getStrId() == null) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_had_offline));
            return;
        }
        if (easyDevice == null) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_had_offline));
            return;
        }
        if (deploymentInfo.getCardType() != 0 && TextUtils.isEmpty(deploymentInfo.getCardNum())) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_id_input));
            return;
        }
        // The card number is only checked against the birth date when both are non-empty and the
        // card type is 2.
        if (deploymentInfo.getCardType() == 2 && !TextUtils.isEmpty(deploymentInfo.getCardNum()) && !TextUtils.isEmpty(deploymentInfo.getTargetBirthDate()) && !P2PV3DCMCheckInput.checkIDCardAndBirthDate(deploymentInfo.getCardNum(), deploymentInfo.getTargetBirthDate())) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_idcard_birthdate_no_match));
            return;
        }
        // The MD5 is only set once a cropped photo passes the 100 KB to 1 MB size checks, so this
        // also confirms the photo was processed.
        if (deploymentInfo.getcFileMD5() == null || "".equals(deploymentInfo.getcFileMD5())) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_input_deployment_target_pic));
            return;
        }

        // Optional fields that are null or empty are normalized to empty strings before the record
        // goes to the SDK.
        if (deploymentInfo.getCardNum() == null || "".equals(deploymentInfo.getCardNum())) {
            deploymentInfo.setCardNum("");
        }
        if (deploymentInfo.getTargetBirthDate() == null || "".equals(deploymentInfo.getTargetBirthDate())) {
            deploymentInfo.setTargetBirthDate("");
        }
        if (deploymentInfo.getCompany() == null || "".equals(deploymentInfo.getCompany())) {
            deploymentInfo.setCompany("");
        }
        if (deploymentInfo.getAddress() == null || "".equals(deploymentInfo.getAddress())) {
            deploymentInfo.setAddress("");
        }
        // Default name for the session path. On the P2PPRO path, downLoadProgress later replaces
        // it with the device's local file name.
        deploymentInfo.setFileName("deploy_pic.jpg");
        //当选择阿里链接协议时 需要传递上传图片
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            showMyProgressDialog();
            // The millisecond timestamp gives each submit its own name; a time of 1234 gives
            // "deploy_pic-1234.jpg".
            fileName = "deploy_pic-" + System.currentTimeMillis() + ".jpg";
            // The JSON reply should hold uploadUrl and downloadUrl. A missing key gives an empty
            // string from optString.
            TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, FileType.PicFile.getValue(), "", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String rsp) {
                    try {
                        JSONObject jsonObject = new JSONObject(rsp);
                        String uploadUrl = jsonObject.optString("uploadUrl");
                        // Returns the HTTP status of the PUT, and only 200 is accepted. A JSON or
                        // I/O error takes the same hide-dialog-and-toast route as a bad status.
                        int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, photoPath);
                        if (code != 200) {
                            hiddenProgressDialog();
                            ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
                        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            // 通知设备下载
                            String downloadUrl = jsonObject.optString("downloadUrl");
                            noticeDevDownload(easyDevice.getDeviceId(), downloadUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                    } catch (IOException e) {
                        e.printStackTrace();
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                    }
                }

                @Override
                public void onFailed(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                }
            });
        } else {
            // Opens an SDK upload session. -1 means it could not be opened, so a toast is shown.
            uploadFacePicFd = sdkStartUploadFacePic();
            if (uploadFacePicFd == -1) {
                T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                stopUpload();
            } else {
                // Marked only after a valid descriptor, so stopUpload acts only on a session that
                // was actually opened.
                uploadding = true;
            }
        }
    }

    /**
     * Asks the device to download the uploaded picture from downloadUrl. A local TDEasyDevice is
     * looked up again by the same device id and hides the field. The reply must carry a local file
     * name and echo back the same URL; only then does polling start with the returned update id
     * and local file name.
     */
    private void noticeDevDownload(String devId, String downloadUrl) {
        if (StringUtils.isEmpty(devId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownload:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownload:easyDevice == null");
            ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
            return;
        }
        easyDevice.noticeDevDownloadFile(0, downloadUrl, FileType.PicFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean bean) {
                // Every rejection here only logs and toasts. No progress poll starts in those
                // cases.
                if (bean == null || bean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownload:bean == null || bean.getLocalFileName() == null");
                    ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
                    return;
                }
                int localId = bean.getUpdateId();
                String localFile = bean.getLocalFileName();
                String uri = bean.getUrl();
                if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownload:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
                    return;
                }
                downLoadProgress(localId, localFile);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.showShort(getString(R.string.p2pv3_dcm_face_upload_error_limit));
                BCLLog.e("noticeDevDownloadFile:" + errorCode);
            }
        });
    }

    /**
     * 开始上传人脸图片
     */
    private int sdkStartUploadFacePic() {
        // The session descriptor is stored in the field as well as returned. Session events arrive
        // in onMainCallBack, and event 69 is what triggers the actual byte transfer in
        // startUploadFile.
        uploadFacePicFd = easyDevice.startUploadFacePic(deploymentInfo, new TDSDKListener.TDStartUploadFacePicCallBack() {
            @Override
            public void onMainCallBack(int event, String info, String deviceId) {
                switch (event) {
                    case 69:
                        // 此event为用于内部辨识查看任务是否已达到上限，0为未达到，-6为已达到上限，其他设备不用管
                        if (info != null && Integer.parseInt(info) == -6) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remoteplay_connect_full));
                            stopUpload();
                        } else {
                            startUploadFile();
                        }
                        break;
                    case 70:
                        // Event 70 ends the session with the error toast. Events 71 and 72 only
                        // show a toast and leave the session open.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                        stopUpload();
                        break;
                    case 71:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_success));
                        break;
                    case 72:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                        break;
                    case 5:
                        // Event 5 only counts for this screen's "yk" device; for product "X" the
                        // id must be "Xyk". Even then it only stops an upload that is in progress.
                        if (deviceId == null || "".equals(deviceId) || !deviceId.equals(strProductId + "yk"))
                            return;
                        if (uploadding) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                            stopUpload();
                        }
                        break;
                }
            }
        });
        return uploadFacePicFd;
    }

    /**
     * 选择照片方式
     */
    @Override
    public void showGetPicDialog(final int DialogType, int chooseType) {
        CHOOSE_TYPE = chooseType;
        // 加载布局
        View rootView = LayoutInflater.from(this).inflate(R.layout.p2pv3_dcm_dlg_select_photo, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(rootView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);// 外部位置 ，弹出框位置
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);//渐变动画
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        TextView cameraDb = rootView.findViewById(R.id.txt_take_picture);
        cameraDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either choice dismisses the sheet straight after starting its permission flow.
                // Any permission dialogs that follow are separate windows.
                showGetCameraPremissionDialog();
                dialog.dismiss();
            }
        });
        TextView localDb = rootView.findViewById(R.id.txt_select_picture);
        localDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePremission();
                dialog.dismiss();
            }
        });
        LinearLayout cancleDb = rootView.findViewById(R.id.ll_cancel);
        cancleDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 弹窗显示获取相机权限说明
     */
    private void showGetCameraPremissionDialog() {
        if (PermissionUtils.isGranted("CAMERA")) {
            selectPicFromSystemCamera();
        } else {
            String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            PermissionGetDialog dialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, content);
            dialog.show();
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPremission() {
        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                selectPicFromSystemCamera();
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(Manifest.permission.CAMERA);
            }
        }).request();
    }

    /**
     * 请求存储卡权限
     */
    private void requestStoragePremission() {
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if (pickMedia != null) {
                pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            }
        } else {
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    selectPicFromSystemFile();
                }

                @Override
                public void onDenied() {
                    showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }).request();
        }
    }

    /**
     * 弹窗显示设置请求权限说明
     */
    private void showSetPermissionDialog(String permission) {
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMFaceDeploymentController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * 更新时间
     */
    public void getBorthTime() {
        if (faceDeploymentView.getDeploymentBirthText() != null && !"".equals(faceDeploymentView.getDeploymentBirthText())) {
            deploymentInfo.setTargetBirthDate(faceDeploymentView.getDeploymentBirthText());
        }
    }

    /**
     * 更新姓名
     */
    @Override
    public void updateName(String name) {
        // Like the other update callbacks, null or empty input is ignored rather than clearing the
        // stored value.
        if (name != null && !"".equals(name)) {
            deploymentInfo.setTargetName(name);
        }
    }

    /**
     * 更新证件号码
     */
    @Override
    public void updateCardId(String cardId) {
        if (cardId != null && !"".equals(cardId)) {
            deploymentInfo.setCardNum(cardId);
        }
    }

    /**
     * 更新地址
     */
    @Override
    public void updateAddress(String address) {
        if (address != null && !"".equals(address)) {
            deploymentInfo.setAddress(address);
        }
    }

    /**
     * 更新工作单位
     */
    @Override
    public void updateCompany(String company) {
        if (company != null && !"".equals(company)) {
            deploymentInfo.setCompany(company);
        }
    }

    /**
     * 从系统文件中获取选择图片
     */
    private void selectPicFromSystemFile() {
        //打开相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    /**
     * 从系统相机中获取选择图片
     */
    private void selectPicFromSystemCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //调相机 将拍好的照片uri保存到指定的文件夹下
        File fileUri = new File(getPhotopath(index));
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(fileUri);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
    }

    /**
     * 照片要保存的位置
     */
    public static String getPhotopath(int chose) {
        // Returns the same fixed file under FACE_PATH for every call, so each new photo overwrites
        // the previous one. mkdirs makes sure the folder exists before the camera or copy step
        // writes there.
        String path = AppMacro.FACE_PATH;
        //这里距离路径创建文件夹，文件紧接着下一步创建
        new File(path).mkdirs();
        path = path + "deploy_pic.jpg";
        return path;
    }

    /**
     * 裁剪图片
     */
    private void doCropPhoto(Uri filePath, int type) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(filePath, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 800);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath);
            intent.putExtra("return-data", false);

            startActivityForResult(intent, type);
        } catch (ActivityNotFoundException e) {
            BCLLog.e("onActivityResult", "no handle activity");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_crop_failed));
        }
    }

    /**
     * 在onActivtyResult()当中操作裁剪完成后赋值给主机需要的具体相关参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null && (requestCode != ACTIVITY_REQUEST_CODE_CAMERA && requestCode != ACTIVITY_REQUEST_CODE_CROP)) {
            BCLLog.e("data == null");
            return;
        }
        switch (requestCode) {
            case TYPE_FACE_CHOOSE:// 选择类型
                // Sets the list before the null check, so a null result also clears
                // faceLibraryInfoList. The returned position indexes the new list.
                int position_face = data.getIntExtra("position", 0);
                List<FaceLibraryInfo> libraryInfoList = (List<FaceLibraryInfo>) data.getSerializableExtra("FaceLibraryInfoList");
                faceLibraryInfoList = libraryInfoList;
                if (libraryInfoList == null) return;
                faceDeploymentView.setLibraryText(faceLibraryInfoList.get(position_face).getLibName());
                deploymentInfo.setFaceLibId(faceLibraryInfoList.get(position_face).getLibId());
                isSelectFaceId = true;
                break;
            case 200:// 选择民族
                int position_nation = data.getIntExtra("position", 0);
                // Position 0 shows blank text but still stores the code at position 0. Country
                // works the same way, but with position 1 as the blank entry.
                faceDeploymentView.setNationText(position_nation != 0 ? naionList.get(position_nation) : "");
                deploymentInfo.setTargetNation(Integer.parseInt(naionListNumber.get(position_nation)));
                break;
            case 300://选择证件类型
                int position_card = data.getIntExtra("position", 0);
                faceDeploymentView.setCardText(position_card != 0 ? cardList.get(position_card) : "", Integer.parseInt(cardListNumber.get(position_card)));
                deploymentInfo.setCardType(Integer.parseInt(cardListNumber.get(position_card)));
                break;
            case 400://性别类型
                int position_sex = data.getIntExtra("position", 0);
                faceDeploymentView.setSexText(position_sex != 0 ? sexList.get(position_sex) : "");
                deploymentInfo.setSex(sexListNumber.get(position_sex));
                break;
            case 500://国籍
                int position_country = data.getIntExtra("position", 0);
                faceDeploymentView.setCountyText(position_country == 1 ? "" : countryList.get(position_country));
                deploymentInfo.setCountryId(Integer.parseInt(countryListNumber.get(position_country)));
                break;
            case ACTIVITY_REQUEST_CODE_CAMERA:  // 用户点击了从照相机获得
                if (resultCode == RESULT_OK) {
                    /*通过Uri的方式返回，有些设备上会报拿到的data为null*/
                    File fileUri = new File(getPhotopath(index));
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", fileUri);
                    } else {
                        photoUri = Uri.fromFile(fileUri);
                    }
                    if (photoUri != null) {
                        doCropPhoto(photoUri, 5);
                    }
                }
                break;
            case FACE_REQUEST_GALLERY:  //用户点击了从相册获得
                if (resultCode == RESULT_CANCELED || data == null) {
                    BCLLog.e("resultCode == RESULT_CANCELED || data == null");
                    break;
                }
                selectAndCropPhoto(data.getData());
                break;
            case ACTIVITY_REQUEST_CODE_CROP:  // 裁剪返回
                if (photoUri != null) {
                    // 不同方式获取图片
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.N) {
                        photoPath = getPhotopath(index);
                    } else {
                        photoPath = P2PV3DCMUriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // ARGB_4444 uses 2 bytes per pixel instead of 4, which halves the memory
                    // needed for the decode.
                    option.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    boolean exist = P2PV3DCMFileUtils.isFileExists(photoPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath, option);
                    // The bitmap is rotated to match EXIF and re-saved as a quality-100 JPEG.
                    // Bitmap.compress writes no EXIF, so the rotation is not applied twice when
                    // the file is read again.
                    int rotateDegree = readPictureDegree(photoPath);
                    if (bitmap != null) {
                        bitmap = rotateBitmap(rotateDegree, bitmap);
                    }
                    if (exist && bitmap != null) {
                        P2PV3DCMFileUtils.deleteFiles(photoPath);
                        saveBitmapFile(bitmap, photoPath);
                    }
                    exist = P2PV3DCMFileUtils.isFileExists(photoPath);
                    if (!exist) {
                        faceDeploymentView.setVisibility(false);
                        return;
                    }
                    File file = new File(photoPath);
                    byte[] picBytes = P2PV3DCMFileUtils.readFile(file);
                    if (picBytes != null) {
                        // Only sizes from 102400 up to 1048576 bytes are accepted. A 500000-byte
                        // file, for example, stores its size and MD5 and shows the preview, while
                        // a file outside the range is deleted and photoPath is emptied.
                        if (picBytes.length > 1024 * 1024) {
                            faceDeploymentView.setVisibility(false);
                            P2PV3DCMFileUtils.deleteFiles(photoPath);
                            photoPath = "";
                            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_input_pic_1024));
                        } else if (picBytes.length < 100 * 1024) {
                            faceDeploymentView.setVisibility(false);
                            P2PV3DCMFileUtils.deleteFiles(photoPath);
                            photoPath = "";
                            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_input_pic_100));
                        } else {
                            deploymentInfo.setFileSize(picBytes.length);
                            String fileMd5 = P2PV3DCMFileUtils.getFileMD5(file);
                            deploymentInfo.setcFileMD5(fileMd5);
                            faceDeploymentView.setImg(photoPath);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the chosen image into the fixed file and crops that copy, so the crop never writes
     * over the user's original. Null means the pick was cancelled.
     */
    private void selectAndCropPhoto(Uri uri) {
        // 相册中选择照片
        if (uri == null) {
            return;
        } else {
            photoPath = P2PV3DCMUriToPathUtil.getImageAbsolutePath(this, uri);
            byte[] data = P2PV3DCMFileUtils.readFile(new File(photoPath));
            P2PV3DCMFileUtils.saveFile(data, AppMacro.FACE_PATH, "deploy_pic.jpg");
            // 进行裁切
            File fileUri = new File(getPhotopath(index));
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", fileUri);
            } else {
                photoUri = Uri.fromFile(fileUri);
            }
            doCropPhoto(photoUri, 5);
        }
    }

    /**
     * 读取图像旋转角度
     *
     * @param path
     * @return
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            BCLLog.e("readPictureDegree : orientation = " + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转bitmap
     *
     * @param angle  角度
     * @param bitmap 原图
     * @return
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存bitmap图片文件
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 上传图片
     */
    private void startUploadFile() {
        File picFile = new File(photoPath);
        byte[] upFile = P2PV3DCMFileUtils.readFile(picFile);
        if (upFile != null) {
            if (easyDevice == null) {
                T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                stopUpload();
                return;
            }
            int result = easyDevice.uploadFacePicFile(uploadFacePicFd, upFile);
            if (result == 0) {
                getProgressNum();
            }
        } else {
            T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
            stopUpload();
        }
    }

    /**
     * Set on the first 100% download reply and cleared when the final upload fails.
     */
    boolean downloadSuccess = false;

    /**
     * 获取人脸上传进度
     */
    private void getProgressNum() {
        if (host == null || host.getStrId() == null) {
            T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
            stopUpload();
            return;
        }
        if (easyDevice == null) {
            T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
            stopUpload();
            return;
        } else {
            showMyProgressDialog();
        }
        easyDevice.getProgressNum(new TDSDKListener.TDGetProgressNumCallBack() {
            @Override
            public void onSuccess(int progress) {
                hiddenProgressDialog();
                updateProgressNum(progress);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                stopUpload();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
            }
        });
    }

    /**
     * 停止上传人脸
     */
    private void stopUpload() {
        // Without this guard, stopping when nothing was opened would reach the SDK with a -1
        // descriptor.
        if (!uploadding) return;
        easyDevice.stopUploadFacePic(uploadFacePicFd, new TDSDKListener.TDStopUploadFacePicCallBack() {
            @Override
            public void onMainCallBack(int event, String info, String deviceID) {
                switch (event) {
                    case 71:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_success));
                        break;
                    case 72:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_error_limit));
                        break;
                }
            }
        });
        uploadFacePicFd = -1;
        uploadding = false;
        // Waits 500 ms off the UI thread, presumably so the stop request can get going, then hides
        // the bar, clears the record and closes the screen on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()) {
                            faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                        }
                        faceDeploymentView.clearDeploymentInfo();
                        clearDeploymentInfo();
                        finish();
                    }
                });
            }
        }.start();
    }

    /**
     * Resets every field the form fills, with file size -1 and card type 0. The face library id is
     * left as it was.
     */
    private void clearDeploymentInfo() {
        deploymentInfo.setFileSize(-1);
        deploymentInfo.setFileName("");
        deploymentInfo.setCardNum("");
        deploymentInfo.setCardType(0);
        deploymentInfo.setcFileMD5("");
        deploymentInfo.setChannel(0);
        deploymentInfo.setSex(0);
        deploymentInfo.setTargetBirthDate("");
        deploymentInfo.setTargetName("");
        deploymentInfo.setTargetNation(0);
        deploymentInfo.setTargetNativeId(0);
        deploymentInfo.setAddress("");
        deploymentInfo.setCompany("");
        deploymentInfo.setCountryId(0);
    }

    /**
     * 更新人脸进度
     */
    private void updateProgressNum(int progressNum) {
        faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(progressNum);
        // For example, 40 shows 40 and asks again, while 100 or more closes the session and then
        // shows the success toast.
        if (progressNum >= 100) {
            stopUpload();
            T.showShort(P2PV3DCMFaceDeploymentController.this, BCLStringUtils.getString(R.string.p2pv3_dcm_face_upload_success));
        } else {
            getProgressNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        faceDeploymentView.dismissDialog();
        if (disposable != null) {
            disposable.dispose();
        }
        if (uploadInfoBroadcast != null) {
            unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }
    }

    /**
     * Receives device message broadcasts and handles only event 80. A missing event extra gives
     * -100, which is ignored.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            int event = intent.getIntExtra("event", -100);
            String info = intent.getStringExtra("info");
            switch (event) {
                case 80://推送从设备下载文件
                    // info is a JSON object with UpdateId, LocalFileName and Url. The poll only
                    // starts when Url is non-empty and this screen has already made an upload
                    // name.
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
                    int updateId = jsonObject.getIntValue("UpdateId");
                    String LocalFileName = jsonObject.getString("LocalFileName");
                    String url = jsonObject.getString("Url");
                    if (TextUtils.isEmpty(url) || P2PV3DCMTextUtil.isEmpty(fileName)) {
                        return;
                    }
                    downLoadProgress(updateId, LocalFileName);
                    break;
            }
        }
    }
}
