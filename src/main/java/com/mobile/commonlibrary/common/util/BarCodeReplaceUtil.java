/*
 * Maps a scanned barcode to its replacement value and keeps the local replacement list up to date
 * from a server. getReplaceBarCode searches the key/value list that CommonUtil.getBarCodes loads.
 * updateLocalBarCodes asks the server for the barcode filter record. If that record is enabled and
 * its version sorts after the stored one, it remembers the version in sPendingVersion and hands
 * the file URL to saveBarCodes. saveBarCodes downloads the file on an RxJava io thread with Glide
 * and copies it into the app cache directory. It then stores the content through CommonUtil and
 * only after that records the pending version.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.commonlibrary.common.bean.BarCodeReplaceBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeReplaceUtil {

    /**
     * Joined to AppMacro.APP_CACAHE_DIRNAME by plain string concatenation, so any path separator
     * has to come from the directory value.
     */
    private static final String SAVE_BARCODE_NAME = "deviceinfo.txt";
    /**
     * Compared against the isUse field of the server's content object; any other value leaves the
     * local list unchanged.
     */
    private static final String IS_TRUE = "1";
    /**
     * Sent as the infoId query parameter to select the barcode filter record.
     */
    private static final String UPDATE_BARCODE = "DEVFILTERINFO";  //更新条码过滤文件
    /**
     * Written in the HTTP success callback and read later on the io thread inside saveBarCodes, so
     * volatile makes the write visible there. It is set only when a newer version is found and is
     * never cleared.
     */
    private static volatile String sPendingVersion;

    /**
     * Linear search over the stored list, where the first entry whose key equals oldBarCode wins.
     * Returns an empty string for empty input or when no key matches. Each call goes through
     * CommonUtil.getBarCodes, which also writes the list back to preferences.
     */
    public static String getReplaceBarCode(Context context, String oldBarCode) {
        if (TextUtils.isEmpty(oldBarCode)) {
            return "";
        }
        ArrayList<BarCodeReplaceBean> data = CommonUtil.getBarCodes(context);
        if (data != null) {
            BarCodeReplaceBean b;
            for (int i = 0; i < data.size(); i++) {
                b = data.get(i);
                if (b != null && oldBarCode.equals(b.getKey())) {
                    return b.getValue();
                }
            }
        }
        return "";
    }

    /**
     * 获取条码信息后，版本较新时更新本地条码文件
     */
    public static void updateLocalBarCodes(final Context context) {
        // Each call overwrites the global AppMacro.WEB_SERVICE_URL with the area domain on port
        // 7000. The fallback host below applies only if the URL is still empty afterwards.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";
        }
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://update-server.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/system/getInfoById";
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("infoId", UPDATE_BARCODE);
        okHttpTool.doGet(url, params, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("onFailure == " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty body is logged and dropped, whatever the HTTP status.
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when ret is absent. getJSONObject throws when content is
                        // missing, and the catch below absorbs that.
                        final int ret = jsonObject.optInt("ret");
                        JSONObject object = jsonObject.getJSONObject("content");
                        String isUse = object.optString("isUse");
                        if (ret == 0 && isUse.equals(IS_TRUE)) {
                            final String version = object.optString("ver");
                            String lcVersion = CommonUtil.getBarCodeVersion(context);
                            // Plain String.compareTo, so the order is lexicographic. The stored
                            // version defaults to "", which means any non-empty server version
                            // counts as newer on first run (for example "2".compareTo("") > 0).
                            if (!TextUtils.isEmpty(version) && version.compareTo(lcVersion) > 0) {
                                // Set before the download starts so that the background worker can
                                // persist it once the file has been stored.
                                sPendingVersion = version;
                                String fileUrl = object.optString("fileUrl");
                                saveBarCodes(context, fileUrl);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("onError errorCode == " + errorCode);
            }
        });


    }

    private static void saveBarCodes(final Context context, final String barcodeUrl) {
        if (TextUtils.isEmpty(barcodeUrl)) {
            BCLLog.e("TextUtils.isEmpty(barcodeUrl)");
            return;
        }
        // Observable.empty() completes at once. observeOn(Schedulers.io()) moves that completion,
        // and with it doOnComplete, onto an io thread, because Glide's get() below blocks until
        // the download finishes.
        Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                File objectPath = new File(AppMacro.APP_CACAHE_DIRNAME + SAVE_BARCODE_NAME);
                // downloadOnly at original size returns Glide's cached file. Copying it to
                // objectPath gives the content a fixed location before it is read.
                File tempFile = Glide.with(context).load(barcodeUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                FileUtils.copyFile(tempFile, objectPath);
                String content = FileUtils.readSDContent(context, objectPath);
                // The version is stored only after non-empty content has been handed to
                // CommonUtil.saveBarCodes. An empty file therefore leaves the old version, and the
                // next call tries again.
                if (!TextUtils.isEmpty(content)) {
                    CommonUtil.saveBarCodes(context, content);
                    if (!TextUtils.isEmpty(sPendingVersion)) {
                        CommonUtil.setBarCodeVersion(context, sPendingVersion);
                    }
                }
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("saveBarCodes error == " + throwable.getMessage());
            }
        });

    }


}
