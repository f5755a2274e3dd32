/*
 * Runs a screen that collects a person's details and a face photo, then sends them to a device as
 * a face-library entry. The view reports edits through the delegate methods, which all fill one
 * shared DeploymentInfo. Option pickers and photo capture come back through onActivityResult, and
 * the crop result supplies the file size and MD5. onSubmitClicked checks that record and picks one
 * of two routes by connection type. The cloud route uploads the file to a URL, waits for the
 * device to fetch it by polling progress, then calls startAliUploadFacePic; the direct route
 * streams bytes over an upload handle and polls until 100.
 */
package com.torreZa.remotesetting.channelsetting.facecontrol;

import com.LorsaLix.remotesetting.channelsetting.facecontrol.P2PV3DCMChannelSettingCommon;
import com.LorsaLix.remotesetting.channelsetting.facecontrol.P2PV3DCMFaceDeploymentView;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.remotesetting.util.AppUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMCheckInput;
import com.LorsaLix.remotesetting.util.P2PV3DCMFileUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMUriToPathUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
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

/**
 * Delegate of the deployment view: each user action in the view lands in one of the overriding
 * methods here, and all of them read or write the shared fields below.
 */
public class MfrmFaceDeploymentController extends BaseController implements P2PV3DCMFaceDeploymentView.MfrmFaceDeploymentViewDelegate {

    /**
     * Every UI update goes through this view, including the circular progress bar used by both
     * upload routes.
     */
    private P2PV3DCMFaceDeploymentView faceDeploymentView;
    /**
     * Sent to the picker activity as SelectType and also used as its request code;
     * onActivityResult matches on it, as it does on the literal 200 to 500 codes.
     */
    private static final int TYPE_FACE_CHOOSE = 100; //人脸库
    /**
     * Libraries offered for selection; replaced wholesale by the list the picker returns, and its
     * first entry is preselected at start.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3; //相机
    private static final int FACE_REQUEST_GALLERY = 4; //相册
    /**
     * Crop results arrive under this code; the crop writes its output into the same file it read.
     */
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;    //裁剪
    /**
     * URI of the app-owned file FACE_PATH/deploy_pic.jpg that camera and crop write to: a
     * FileProvider URI on API 24 and up, a file URI below.
     */
    private Uri photoUri = null;
    /**
     * Path of the accepted photo, empty when none; submit requires it to name an existing
     * non-empty file.
     */
    private String photoPath = "";
    /**
     * Display names for nation, filled only when the nation picker is opened; the returned
     * position indexes it and naionListNumber together.
     */
    private List<String> naionList = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of this screen; set from showGetPicDialog.
     */
    private static int CHOOSE_TYPE = -1;
    private static final int CAMERA_PERMISSION_REQUEST = 11;
    private String strProductId;
    /**
     * Device used for every SDK call on this screen; chosen in getBundleData.
     */
    private TDEasyDevice easyDevice;
    private List<String> naionListNumber = new ArrayList<>(); //民族
    /**
     * Card-type names and their numeric ids, which are parsed with Integer.parseInt; the foreign
     * or domestic arrays are loaded depending on IsChina.
     */
    private List<String> cardList = new ArrayList<>();
    private List<String> cardListNumber = new ArrayList<>();
    /**
     * Sex names and their codes, paired by position.
     */
    private List<String> sexList = new ArrayList<>();
    private List<Integer> sexListNumber = new ArrayList<>();
    /**
     * Country names and ids, loaded when the country picker is opened and indexed by the same
     * position.
     */
    private List<String> countryList = new ArrayList<>();
    private List<String> countryListNumber = new ArrayList<>();
    /**
     * 1 selects the domestic layout and card lists; any other value hides nation and area and uses
     * the foreign card lists.
     */
    private int IsChina;//是否是中国
    /**
     * The single record built up across view callbacks, picker results and the crop step, and sent
     * by either upload route.
     */
    private DeploymentInfo deploymentInfo = new DeploymentInfo();
    /**
     * Handle returned by startUploadFacePic for the direct route; -1 when no upload is open.
     */
    private int uploadFacePicFd = -1;
    private Host host;
    private int index;
    /**
     * True while a direct-route handle is open; stopUpload does nothing unless it is set.
     */
    private boolean uploadding = false;
    /**
     * Receiver for device messages; null after it has been unregistered, which the re-register and
     * onDestroy checks rely on.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    /**
     * Timestamped name requested for the cloud route; the receiver ignores download notices until
     * it is non-empty.
     */
    private String fileName;
    /**
     * Set when startAliUploadFacePic is issued for the current attempt and cleared when that
     * upload fails.
     */
    boolean downloadSuccess;
    /**
     * The one-second progress poll of the cloud route; a new poll disposes the previous one.
     */
    private Disposable disposable;
    /**
     * Submit is refused until a face library is chosen, either preselected at start or picked.
     */
    private boolean isSelectFaceId = false;
    //注册获取图片结果的回调

    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Builds the form. It reads IsChina and faceLibraryInfoList, which getBundleData fills, so
     * that call has to have run for them to take effect; without it IsChina is 0 and the list is
     * empty.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_face_deployment_controller);
        faceDeploymentView = findViewById(R.id.mfrmFaceDeploymentView);
        faceDeploymentView.setDelegate(this);

        // Must run before any sex picker opens, since onActivityResult indexes sexList and
        // sexListNumber by position.
        creatSexList();

        // Hides the nation and area inputs unless IsChina is 1.
        hideNationAndArea(IsChina != 1);

        // Starts with no card shown and card type 0; submit demands a card number only when the
        // type is non-zero.
        faceDeploymentView.setCardText("", 0);

        setFaceLibView();

        // Listening starts here so that a download notice from the device can start the progress
        // poll on the cloud route.
        registDevStatusBroadcast();

        // The picker hands back null when the user cancels, which selectAndCropPhoto ignores.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            selectAndCropPhoto(uri);
        });
    }

    /**
     * Preselects the first library so submit can proceed without opening the picker; with an empty
     * list the id is -1 and isSelectFaceId stays false.
     */
    private void setFaceLibView() {
        faceDeploymentView.initTypeList(faceLibraryInfoList);
        if (faceLibraryInfoList.size() > 0) {
            isSelectFaceId = true;
            deploymentInfo.setFaceLibId(faceLibraryInfoList.get(0).getLibId());
        } else {
            deploymentInfo.setFaceLibId(-1);
        }
    }

    /**
     * Builds parallel lists with "unknown" at position 0; codes equal positions, so picking
     * position 2 stores sex code 2.
     */
    private void creatSexList() {
        sexList.add(0, BCLStringUtils.getString(R.string.dcm_bind_share_unknow));
        sexList.add(1, BCLStringUtils.getString(R.string.dcm_man));
        sexList.add(2, BCLStringUtils.getString(R.string.dcm_woman));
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
        this.host = (Host) bundle.getSerializable("Host");
        // A missing key reads as 1, the domestic layout.
        IsChina = bundle.getInt("IsChina", 1);//是否国际化版本
        faceLibraryInfoList = (List<FaceLibraryInfo>) bundle.getSerializable("FaceLibraryInfoList");
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");

        // Tries the id with the yk suffix first and falls back to the plain id when that device is
        // absent or its logon status is not 1.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    private void hideNationAndArea(boolean isForign) {
        faceDeploymentView.hideNationAndArea(isForign);
    }


    @Override
    public void onClickBack() {
        this.finish();
    }

    /**
     * Listens for device messages; only event 80 is acted on, and a missing event extra reads as
     * -100, which falls to the default case.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            int event = intent.getIntExtra("event", -100);
            String jsonString = intent.getStringExtra("info");
            switch (event) {
                case 80://下载通知
                    // The JSON in the info extra supplies the update id, the device-side file name
                    // and the URL.
                    com.alibaba.fastjson.JSONObject infoJSON = com.alibaba.fastjson.JSONObject.parseObject(jsonString);
                    int uploadId = infoJSON.getIntValue("UpdateId");
                    // This local is the device's name for the file and shadows the field; the
                    // field is read just below through the outer-class qualifier.
                    String fileName = infoJSON.getString("LocalFileName");
                    String uri = infoJSON.getString("Url");
                    // Polling starts only when the notice has a URL and a cloud submit has already
                    // set the field fileName, so notices that arrive before any submit are
                    // ignored.
                    if (!TextUtils.isEmpty(uri) && !P2PV3DCMTextUtil.isEmpty(MfrmFaceDeploymentController.this.fileName)) {
                        downLoadProgress(uploadId, fileName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void registDevStatusBroadcast() {
        // Creates a fresh receiver each call; callers check uploadInfoBroadcast for null first, so
        // two are never registered together.
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // On Android 13 and later the exported flag must be given; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadInfoBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadInfoBroadcast, filter);
        }
    }

    /**
     * Polls the device once a second for how far it has fetched the file identified by uploadId,
     * feeding the circular bar; the first tick fires at once because the initial delay is 0. At
     * 100 the poll stops, the receiver is dropped and the record is sent with the device-side file
     * name; success closes the screen, failure re-arms the receiver for a retry.
     */
    private void downLoadProgress(int uploadId, final String fileName) {
        // Only one poll runs at a time: a repeated notice replaces the running poll instead of
        // adding a second.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS) //每秒执行一次轮询
                .subscribeOn(Schedulers.io()) // 在IO线程执行操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程更新UI
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs on the main thread after observeOn; ticks keep coming every second,
                        // so several requests can be outstanding when replies are slow.
                        easyDevice.getDownLoadProgress(com.mobile.basesdk.config.Enum.DownloadType.FaceType.getValue(), uploadId, new TDSDKListener.TDGetDownLoadProgressCallBack() {
                            @Override
                            public void onSuccess(int uploadId, int progressNum) {
                                faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(progressNum);
                                // Only exactly 100 ends the poll; lower values just move the bar.
                                if (progressNum == 100) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    if (uploadInfoBroadcast != null) {
                                        // Unregistered before sending, so further download notices
                                        // cannot start a new poll during the send.
                                        unregisterReceiver(uploadInfoBroadcast);
                                        uploadInfoBroadcast = null;
                                    }
                                    // Ticks already in flight can still report 100 after disposal;
                                    // the downloadSuccess flag makes sure startAliUploadFacePic is
                                    // called only once. A failed upload clears it and listens again,
                                    // so a second submit can upload.
                                    if (!downloadSuccess) {
                                        downloadSuccess = true;
                                        // Replaces the placeholder name set in onSubmitClicked
                                        // with the name the device stored the file under.
                                        deploymentInfo.setFileName(fileName);
                                        easyDevice.startAliUploadFacePic(deploymentInfo, new TDSDKListener.TDStartAliUploadFacePicCallBack() {
                                            @Override
                                            public void onSuccess(int errorCode) {
                                                if (faceDeploymentView.faceDeploymentCircleProgressBarView.isShown()) {
                                                    faceDeploymentView.faceDeploymentCircleProgressBarView.hideProgressBar();
                                                }
                                                // A non-negative code is success; a negative one is
                                                // handled the same way as onError.
                                                if (errorCode >= 0) {
                                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_success));
                                                    // Both the view fields and the record are reset
                                                    // before the screen closes.
                                                    faceDeploymentView.clearDeploymentInfo();
                                                    clearDeploymentInfo();
                                                    finish();
                                                } else {
                                                    // Hides the dialog shown at submit.
                                                    hiddenProgressDialog();
                                                    downloadSuccess = false;
                                                    if (uploadInfoBroadcast == null) {
                                                        registDevStatusBroadcast();
                                                    }
                                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                                                }
                                            }

                                            @Override
                                            public void onError(int errorCode) {
                                                hiddenProgressDialog();
                                                downloadSuccess = false;
                                                if (uploadInfoBroadcast == null) {
                                                    registDevStatusBroadcast();
                                                }
                                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                // A progress error ends the poll but keeps the receiver, so a
                                // later notice can start polling again.
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                            }
                        });
                    }
                });
    }

    @Override
    public void onClickClearPhoto() {
        if (photoPath != "") {
            photoPath = "";
            faceDeploymentView.setImg(photoPath);
            faceDeploymentView.setVisibility(false);
        }
    }


    @Override
    public void onClickType(int type) {
        Intent intent = new Intent();
        intent.setClass(this, P2PV3DCMChannelSettingCommon.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SelectType", type);
        bundle.putString("StrProductId", strProductId);
        bundle.putSerializable("Host", host);
        if (type == TYPE_FACE_CHOOSE) {
            bundle.putSerializable("LibraryList", (Serializable) faceLibraryInfoList);
        } else if (type == 200) {//民族
            // Names and ids come from two arrays that must share length and order, because the
            // returned position indexes both.
            naionList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_nation_list));
            naionListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_nation_list_id));
            bundle.putSerializable("NotionList", (Serializable) naionList);
        } else if (type == 300) {//证件类型
            // Any IsChina other than 1 loads the foreign card arrays.
            if (IsChina != 1) {
                cardList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list_foreign));
                cardListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list_id_foreign));
            } else {
                cardList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list));
                cardListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_card_list_id));
            }

            bundle.putSerializable("CardList", (Serializable) cardList);
        } else if (type == 400) {//性别
            bundle.putSerializable("SexList", (Serializable) sexList);
        } else if (type == 500) {//国籍
            countryList = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_country_list));
            countryListNumber = Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_country_id));
            bundle.putSerializable("CountryList", (Serializable) countryList);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, type);
    }

    @Override
    public void onClickArea() {
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                faceDeploymentView.setAreaText(province.getName() + " " + city.getName());
                // The city id is read as hexadecimal and stored as its decimal value: an id of
                // "1A" becomes "26" and then 26. A non-hex id makes BigInteger throw, and a value
                // beyond the int range makes Integer.parseInt throw.
                BigInteger hex = new BigInteger(city.getId(), 16);
                String decStr = hex.toString(10);
                deploymentInfo.setTargetNativeId(Integer.parseInt(decStr));
            }

            @Override
            public void onCancel() {
            }
        });
        cityPicker.showCityPicker();
    }


    @Override
    public void onSubmitClicked() {
        if (deploymentInfo == null) {
            BCLLog.e("deploymentInfo is null");
            return;
        }
        if (!isSelectFaceId) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_lib_select));
            return;
        }
        if (deploymentInfo.getTargetName() == null || "".equals(deploymentInfo.getTargetName())) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_target_name_input));
            return;
        }
        if (!P2PV3DCMFileUtils.isFileExists(photoPath) || new File(photoPath).length() == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_input_deployment_target_pic));
            return;
        } else {
            // Copies the birth date from the view before the card checks, which read it.
            getBorthTime();
            // A missing host, a host without a string id, or a missing device are all reported as
            // offline.
            if (host == null || host.getStrId() == null) {
                T.showShort(this, BCLStringUtils.getString(R.string.dcm_had_offline));
                return;
            }
            if (easyDevice == null) {
                T.showShort(this, BCLStringUtils.getString(R.string.dcm_had_offline));
                return;
            }
            // Card type 0 needs no number; every other type does.
            if (deploymentInfo.getCardType() != 0 && TextUtils.isEmpty(deploymentInfo.getCardNum())) {
                T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_target_id_input));
                return;
            }
            // Only card type 2 is cross-checked against the birth date, and only when both values
            // are present.
            if (deploymentInfo.getCardType() == 2 && !TextUtils.isEmpty(deploymentInfo.getCardNum()) && !TextUtils.isEmpty(deploymentInfo.getTargetBirthDate())) {
                if (!P2PV3DCMCheckInput.checkIDCardAndBirthDate(deploymentInfo.getCardNum(), deploymentInfo.getTargetBirthDate())) {
                    T.showShort(this, BCLStringUtils.getString(R.string.dcm_idcard_birthdate_no_match));
                    return;
                }
            }
            // The MD5 is set only by the crop step after its size check passes, so a photo that
            // failed that check is refused here.
            if (deploymentInfo.getcFileMD5() == null || "".equals(deploymentInfo.getcFileMD5())) {
                T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_input_deployment_target_pic));
                return;
            } else {
                // Absent optional fields are sent as empty strings rather than null.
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

                // The cloud route later replaces this with the device's own file name.
                deploymentInfo.setFileName("deploy_pic.jpg");//临时赋值

                // ALI and P2PPRO hosts take the cloud route; every other connection type uses the
                // direct upload handle.
                if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    showMyProgressDialog();
                    // Unique per submit, in the form deploy_pic-<current millis>.jpg; setting it
                    // also lets the receiver act on download notices.
                    fileName = "deploy_pic" + "-" + System.currentTimeMillis() + ".jpg";
                    // Asks the data SDK for upload and download URLs for this name as a picture
                    // file.
                    TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, com.mobile.basesdk.config.Enum.FileType.PicFile.getValue(), "", new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            try {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                String uploadUrl = jsonObj.optString("uploadUrl");
                                // Uploads the local photo to the returned URL; only status 200
                                // counts as success.
                                int result = OkHttpTool.getInstance().putSpeechFile(uploadUrl, photoPath);
                                if (result == 200) {
                                    // Only P2PPRO hosts are told to download here; for ALI hosts
                                    // nothing more is called in this method, and polling can start
                                    // only from the receiver.
                                    if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                                        String downloadUrl = jsonObj.optString("downloadUrl");
                                        noticeDevDownload(easyDevice.getDeviceId(), downloadUrl);
                                    }
                                } else {
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(getString(R.string.dcm_face_upload_error_limit));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                            } catch (IOException e) {
                                e.printStackTrace();
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                            hiddenProgressDialog();
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                        }
                    });
                } else {
                    // Opens a direct upload handle; -1 means it could not be opened. The rest of
                    // this route runs in the callback registered by sdkStartUploadFacePic.
                    if ((uploadFacePicFd = sdkStartUploadFacePic()) == -1) {
                        T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                        stopUpload();
                    } else {
                        // Marks the handle as open, which lets stopUpload close it.
                        uploadding = true;
                    }
                }
            }
        }

    }

    /**
     * Tells the device to fetch the uploaded picture from downloadUrl, then starts the progress
     * poll with the update id and device-side file name from the reply. Empty ids or URLs, an
     * unknown device, an incomplete reply or a reply for a different URL each end with the error
     * toast.
     */
    private void noticeDevDownload(String deviceId, String downloadUrl) {
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownload:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            ToastUtils.showShort(getString(R.string.dcm_face_upload_error_limit));
            return;
        }
        // Looks the device up again by id; this local shadows the field.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownload:easyDevice == null");
            ToastUtils.showShort(getString(R.string.dcm_face_upload_error_limit));
            return;
        }
        easyDevice.noticeDevDownloadFile(0, downloadUrl, com.mobile.basesdk.config.Enum.FileType.PicFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean noticeDevDownloadFileBean) {
                if (noticeDevDownloadFileBean == null || noticeDevDownloadFileBean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownload:bean == null || bean.getLocalFileName() == null");
                    ToastUtils.showShort((getString(R.string.dcm_face_upload_error_limit)));
                    return;
                }
                int updateId = noticeDevDownloadFileBean.getUpdateId();
                String uri = noticeDevDownloadFileBean.getUrl();
                // The reply must echo the URL that was sent, so a reply for another download
                // cannot start this poll.
                if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownload:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    ToastUtils.showShort(getString(R.string.dcm_face_upload_error_limit));
                    return;
                }
                downLoadProgress(updateId, noticeDevDownloadFileBean.getLocalFileName());
            }

            @Override
            public void onError(int i) {
                ToastUtils.showShort(getString(R.string.dcm_face_upload_error_limit));
                BCLLog.e("noticeDevDownloadFile:" + i);
            }
        });
    }

    /**
     * Starts a direct upload of deploymentInfo, stores the handle and returns it. The callback
     * drives the rest: event 69 stops on a param of -6 with the connection-full toast and
     * otherwise sends the file; 70 stops with an error; 71 and 72 only show a toast.
     */
    private int sdkStartUploadFacePic() {
        return uploadFacePicFd = easyDevice.startUploadFacePic(deploymentInfo, new TDSDKListener.TDStartUploadFacePicCallBack() {
            @Override
            public void onMainCallBack(int event, String param, String devId) {
                if (event != 5) {
                    switch (event) {
                        case 69:
                            // param is parsed as an int, so a non-numeric param throws
                            // NumberFormatException.
                            if (param != null && Integer.parseInt(param) == -6) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remoteplay_connect_full));
                                stopUpload();
                            } else {
                                startUploadFile();
                            }
                            break;
                        case 70:
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                            stopUpload();
                            break;
                        case 71:
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_success));
                            break;
                        case 72:
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                            break;
                    }
                } else {
                    // Event 5 stops an open upload only when devId equals this product's
                    // yk-suffixed id; for any other device, or while no upload is open, it is
                    // ignored.
                    if (devId != null && !"".equals(devId)) {
                        if (devId.equals(strProductId + "yk")) {
                            if (uploadding) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                                stopUpload();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void showGetPicDialog(int index, int type) {
        CHOOSE_TYPE = type;
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own content when first shown and would replace an earlier one.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView mTxv_camera = view.findViewById(R.id.txt_take_picture);
        TextView mTxv_photos = view.findViewById(R.id.txt_select_picture);
        LinearLayout mLly_cancel = view.findViewById(R.id.ll_cancel);

        mTxv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetCameraPremissionDialog();
                alertDialog.dismiss();
            }
        });

        mTxv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePremission();
                alertDialog.dismiss();
            }
        });
        mLly_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Tapping outside the sheet also closes it.
        alertDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Goes straight to the camera when permission is already granted; otherwise it explains the
     * need first and requests the permission only after the user confirms. The links open the
     * protocol page with tag 1 from onClickPrivate and tag 2 from onClickUserArgment.
     */
    private void showGetCameraPremissionDialog() {
        if (PermissionUtils.isGranted("CAMERA")) {
            selectPicFromSystemCamera();
        } else {
            // The message is the camera explanation with the project name substituted, followed by
            // the agreement and privacy link texts.
            String cameraContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content))
                    + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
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
            }, cameraContent);
            dialog.show();
        }
    }

    private void requestCameraPremission() {
        // Denial leads to the prompt that offers the system settings.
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
     * Both the device and the app's target SDK must be Android 13 or later to use the system photo
     * picker, which needs no storage permission; otherwise the STORAGE group is requested and the
     * gallery opens with ACTION_PICK.
     */
    private void requestStoragePremission() {
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.TIRAMISU && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (pickMedia != null) {
                // ImageOnly limits the picker to images; the result goes to the callback
                // registered in onCreateFunc.
                pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType((ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)).build());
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
     * Offers to open the system permission settings; the message names the camera only for
     * Manifest.permission.CAMERA and the storage permission for anything else.
     */
    private void showSetPermissionDialog(String permission) {
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(MfrmFaceDeploymentController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * Copies the view's birth text only when it is non-empty, so an earlier date stays if the
     * field is later emptied.
     */
    public void getBorthTime() {
        if (faceDeploymentView.getDeploymentBirthText() != null && !"".equals(faceDeploymentView.getDeploymentBirthText())) {
            deploymentInfo.setTargetBirthDate(faceDeploymentView.getDeploymentBirthText());
        }
    }

    @Override
    public void updateName(String name) {
        if (name != null && !"".equals(name)) {
            deploymentInfo.setTargetName(name);
        }
    }

    @Override
    public void updateCardId(String cardId) {
        if (cardId != null && !"".equals(cardId)) {
            deploymentInfo.setCardNum(cardId);
        }
    }

    @Override
    public void updateAddress(String address) {
        if (address != null && !"".equals(address)) {
            deploymentInfo.setAddress(address);
        }
    }

    @Override
    public void updateCompany(String company) {
        if (company != null && !"".equals(company)) {
            deploymentInfo.setCompany(company);
        }
    }

    /**
     * The result arrives under FACE_REQUEST_GALLERY, where the returned URI is copied and cropped.
     */
    private void selectPicFromSystemFile() {//选择系统图库
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//通过MIME类型过滤,只显示图片
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    /**
     * Has the camera app write the full photo into the fixed app file. On API 24 and up a
     * FileProvider URI with read and write grants is needed, because file URIs cannot be passed to
     * other apps there.
     */
    private void selectPicFromSystemCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(getPhotopath(index));
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
    }

    /**
     * Creates FACE_PATH if needed and returns FACE_PATH followed by deploy_pic.jpg, whatever index
     * holds; FACE_PATH is used as a plain prefix, so it has to end with a separator.
     */
    public static String getPhotopath(int index) {
        String photopath = AppMacro.FACE_PATH;
        File file0 = new File(photopath);
        file0.mkdirs();
        return photopath + "deploy_pic.jpg";
    }


    /**
     * Asks an external crop activity for a 640 by 800 JPEG written back to the URI it reads, so
     * the cropped image replaces that file. return-data false keeps the bitmap out of the result
     * intent, and the result arrives under requestCode.
     */
    private void doCropPhoto(Uri fromFile, int requestCode) {
        try {
            // 启动裁剪程序
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The grants let the crop app read and overwrite the FileProvider URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(fromFile, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 800);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            BCLLog.e("onActivityResult", "no handle activity");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_crop_failed));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and crop write their output to photoUri and may return no intent, so only they
        // get past this point with null data.
        if (data == null && requestCode != ACTIVITY_REQUEST_CODE_CAMERA && requestCode != ACTIVITY_REQUEST_CODE_CROP) {
            BCLLog.e("data == null");
            return;
        }

        switch (requestCode) {
            case TYPE_FACE_CHOOSE://人脸库
                // position indexes the returned list, and that list replaces the local one.
                int type = data.getIntExtra("position", 0);
                List<FaceLibraryInfo> mFaceLibraryInfos = (List<FaceLibraryInfo>) data.getSerializableExtra("FaceLibraryInfoList");
                faceLibraryInfoList = mFaceLibraryInfos;
                if (faceLibraryInfoList == null) {
                    return;
                }
                faceDeploymentView.setLibraryText(faceLibraryInfoList.get(type).getLibName());

                deploymentInfo.setFaceLibId(faceLibraryInfoList.get(type).getLibId());
                isSelectFaceId = true;
                break;
            case 200://民族
                int type1 = data.getIntExtra("position", 0);

                // Position 0 shows blank text but still stores the id at index 0 of the id array.
                faceDeploymentView.setNationText(type1 == 0 ? "" : naionList.get(type1));
                deploymentInfo.setTargetNation(Integer.parseInt(naionListNumber.get(type1)));
                break;
            case 300://证件类型
                int type2 = data.getIntExtra("position", 0);
                // The view receives the card id along with its text, and the same id goes to the
                // record.
                faceDeploymentView.setCardText(type2 == 0 ? "" : cardList.get(type2), Integer.parseInt(cardListNumber.get(type2)));
                deploymentInfo.setCardType(Integer.parseInt(cardListNumber.get(type2)));
                break;
            case 400://性别
                int type3 = data.getIntExtra("position", 0);
                faceDeploymentView.setSexText(type3 == 0 ? "" : sexList.get(type3));
                deploymentInfo.setSex(sexListNumber.get(type3));
                break;
            case 500://国籍
                int type4 = data.getIntExtra("position", 0);
                // For country it is position 1 that shows blank; the id at that position is still
                // stored.
                faceDeploymentView.setCountyText(type4 == 1 ? "" : countryList.get(type4));
                deploymentInfo.setCountryId(Integer.parseInt(countryListNumber.get(type4)));
                break;
            case FACE_REQUEST_GALLERY://相册
                if (resultCode == RESULT_CANCELED || data == null) {
                    BCLLog.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                Uri uri = data.getData();
                this.selectAndCropPhoto(uri);
                break;
            case ACTIVITY_REQUEST_CODE_CAMERA://相机
                // The photo path is fixed, so the URI is rebuilt from it rather than read from the
                // field.
                if (resultCode == RESULT_OK) {
                    File f = new File(getPhotopath(index));
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", f);
                    } else {
                        photoUri = Uri.fromFile(f);
                    }
                } else {
                    return;
                }
                // Crops the camera photo in place; its result then arrives under
                // ACTIVITY_REQUEST_CODE_CROP.
                if (photoUri != null)
                    doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                return;
            case ACTIVITY_REQUEST_CODE_CROP://裁剪
                if (photoUri != null) {
                    // On API 24 and up the URI is a FileProvider URI, so the fixed path is used
                    // directly instead of resolving the URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoPath = getPhotopath(index);
                    } else {
                        photoPath = P2PV3DCMUriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // ARGB_4444 uses half the memory per pixel of ARGB_8888 for this decode.
                    option.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    boolean isExist = P2PV3DCMFileUtils.isFileExists(photoPath);
                    // EXIF orientation is read before the file is rewritten, because a JPEG
                    // written by Bitmap.compress carries no EXIF data.
                    int degree = readPictureDegree(photoPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath, option);
                    // A decodable file is always rotated and re-saved, even at 0 degrees, so the
                    // file checked below is the re-encoded quality-100 JPEG.
                    Bitmap rotaateBitmap = bitmap == null ? null : rotateBitmap(degree, bitmap);
                    if (isExist && rotaateBitmap != null) {
                        P2PV3DCMFileUtils.deleteFiles(photoPath);
                        saveBitmapFile(rotaateBitmap, photoPath);
                    }
                    if (P2PV3DCMFileUtils.isFileExists(photoPath)) {
                        File mFile = new File(photoPath);
                        byte[] bPictrue = P2PV3DCMFileUtils.readFile(mFile);
                        if (bPictrue != null) {
                            // Accepted sizes run from 100 KiB to 1 MiB inclusive: 102,400 and
                            // 1,048,576 bytes pass, 102,399 and 1,048,577 are rejected, and a
                            // rejected file is deleted.
                            if (bPictrue.length > 1024 * 1024) {
                                faceDeploymentView.setVisibility(false);
                                P2PV3DCMFileUtils.deleteFiles(photoPath);
                                photoPath = "";
                                T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_input_pic_1024));
                                return;
                            } else if (bPictrue.length < 100 * 1024) {
                                faceDeploymentView.setVisibility(false);
                                P2PV3DCMFileUtils.deleteFiles(photoPath);
                                photoPath = "";
                                T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_input_pic_100));
                                return;
                            }
                            // Size and MD5 are recorded only for an accepted file, and submit
                            // needs the MD5.
                            deploymentInfo.setFileSize(bPictrue.length);
                            String fileMd5 = P2PV3DCMFileUtils.getFileMD5(mFile);
                            deploymentInfo.setcFileMD5(fileMd5);
                            faceDeploymentView.setImg(photoPath);
                        }
                    } else {
                        // The crop left no file, so the image view is hidden.
                        faceDeploymentView.setVisibility(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the picked image into the fixed app file, then crops that copy; because the crop
     * writes back to its input, working on the copy keeps the user's original file untouched.
     */
    private void selectAndCropPhoto(Uri uri) {
        if (uri == null) {
            return;
        }
        // photoPath holds the original's path until a crop result replaces it.
        photoPath = P2PV3DCMUriToPathUtil.getImageAbsolutePath(this, uri);
        File file = new File(photoPath);
        byte[] buffer = P2PV3DCMFileUtils.readFile(file);
        P2PV3DCMFileUtils.saveFile(buffer, AppMacro.FACE_PATH, "deploy_pic.jpg");
        File f = new File(getPhotopath(index));
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".FileProvider", f);
        } else {
            photoUri = Uri.fromFile(f);
        }
        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation of 0, 90, 180 or 270; any other value,
     * mirrored orientations included, and any read failure give 0.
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
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a filtered, rotated copy; quarter turns swap the sides, so 640 by 800 becomes 800 by
     * 640.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, replacing any file at path; the same File is
     * returned whether or not the write succeeded, since an IOException is only printed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        BufferedOutputStream bos;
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
     * Reads the cropped photo and sends the whole buffer through the open handle; a return of 0
     * starts progress polling, and any other return does nothing further here.
     */
    private void startUploadFile() {
        byte[] buffer = P2PV3DCMFileUtils.readFile(new File(photoPath));
        if (buffer != null) {

            if (easyDevice == null) {
                T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                stopUpload();
                return;
            }
            if (easyDevice.uploadFacePicFile(uploadFacePicFd, buffer) == 0) {
                getProgressNum();
            }
        } else {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
            stopUpload();
        }
    }

    /**
     * Asks the device for progress once; updateProgressNum asks again while it is below 100, so
     * polling is a chain of callbacks rather than a timer, with no pause between requests.
     */
    private void getProgressNum() {
        if (host == null || host.getStrId() == null) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
            stopUpload();
            return;
        }
        if (easyDevice == null) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
            stopUpload();
            return;
        }
        showMyProgressDialog();
        easyDevice.getProgressNum(new TDSDKListener.TDGetProgressNumCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                updateProgressNum(i);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                stopUpload();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
            }

        });
    }

    /**
     * Closes the direct-route handle and then always ends the screen: after a 500 ms pause on a
     * background thread, the UI thread hides the bar, clears the view and record and finishes.
     * Calls made while no upload is open return immediately.
     */
    private void stopUpload() {
        if (!uploadding) {
            return;
        }
        easyDevice.stopUploadFacePic(uploadFacePicFd, new TDSDKListener.TDStopUploadFacePicCallBack() {
            @Override
            public void onMainCallBack(int event, String param, String devId) {
                switch (event) {
                    case 71:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_success));
                        break;
                    case 72:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_face_upload_error_limit));
                        break;
                }
            }
        });
        // Reset at once, without waiting for the stop callback, so a second stopUpload returns at
        // its first check.
        uploadFacePicFd = -1;
        uploadding = false;
        new Thread() {
            public void run() {
                super.run();
                try {
                    //延迟500ms后关闭页面
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // View changes and finish have to run on the UI thread, hence runOnUiThread from
                // the sleeping thread.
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
     * Resets every sent field except the face library id, so the selected library survives; file
     * size goes to -1 and numeric codes to 0.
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
     * At 100 or more the handle is closed and success is shown; below that the next request is
     * made at once.
     */
    private void updateProgressNum(int num) {
        faceDeploymentView.faceDeploymentCircleProgressBarView.setNum(num);
        if (num >= 100) {
            stopUpload();
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_face_upload_success));
        } else {
            getProgressNum();
        }
    }

    /**
     * Stops any running poll and unregisters the receiver if it is still registered; the null
     * check matters because a completed download has already unregistered it.
     */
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
}
