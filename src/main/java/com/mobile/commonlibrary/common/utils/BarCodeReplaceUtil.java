/*
 * Keeps three server tables current and answers lookups from them: two barcode replacement maps
 * and a product-key list. updateLocalBarCodes first loads any empty map from CommonUtil storage on
 * an IO thread. It then asks TDDataSDK for the DEVFILTERINFO config. For each table whose flag is
 * "1" and whose server version is newer, it records a pending version and starts a download. Each
 * download callback stores the content, then the pending version, then reloads the in-memory copy,
 * so lookups see the new data on their next call.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.utils.AliPKUtil;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AliProductKey;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeReplaceUtil {

    private static final String IS_TRUE = "1";
    //服务器血缘条码关系表 deviceinfo.txt
    private static final String SAVE_BARCODE_NAME = "deviceinfo.txt";
    /**
     * Splitting "deviceinfo.txt" on the dot gives "deviceinfo", so this is "deviceinfo.zip". The
     * other two zip names below are built the same way.
     */
    private static final String SAVE_BARCODE_NAME_ZIP = SAVE_BARCODE_NAME.split("\\.")[0] + ".zip";

    //服务器TP格式的条码替换表 qrerrfile.txt
    private static final String SAVE_QRERR_BARCODE_NAME = "qrerrfile.txt";
    private static final String SAVE_QRERR_BARCODE_NAME_ZIP = SAVE_QRERR_BARCODE_NAME.split("\\.")[0] + ".zip";

    //服务器PK文件 pkfile.txt
    private static final String SAVE_PK_FILE_NAME = "pkfile.txt";
    private static final String SAVE_PK_FILE_NAME_ZIP = SAVE_PK_FILE_NAME.split("\\.")[0] + ".zip";

    //服务器配置接口获取更新条码的配置标志
    private static final String UPDATE_BARCODE = "DEVFILTERINFO";
    /**
     * Maps a scanned barcode to its replacement. An empty map counts as not loaded and triggers a
     * reload from storage. Loads replace the whole map rather than changing it in place.
     */
    private static Map<String, String> barCodes = new HashMap<>();
    private static Map<String, String> qrerrBarCodes = new HashMap<>();
    //待下载成功后保存的条码表版本
    private static volatile String pendingBarCodeVersion = null;
    private static volatile String pendingQrerrBarCodeVersion = null;
    private static volatile String pendingPKFileVersion = null;
    /**
     * Null means not loaded yet. getProductKeys fills it lazily, and a successful PK download
     * replaces it.
     */
    private static ArrayList<AliProductKey> aliNewProductKeys = null;

    /**
     * 根据血缘关系表获得替换条形码
     *
     * @param context
     * @param barCode
     * @return
     */
    public static String getReplaceBarCode(final Context context, String barCode) {
        // Empty input returns "" at once, without touching storage.
        if (TextUtils.isEmpty(barCode)) {
            return "";
        }

        // If storage also holds no table, the map stays empty and every later call reads storage
        // again.
        if (null == barCodes || barCodes.isEmpty()) {
            barCodes = CommonUtil.getBarCodes(context);
        }
        if (barCodes != null) {
            if (barCodes.containsKey(barCode)) {
                return barCodes.get(barCode);
            }
        }

        // Unknown barcodes give "" rather than null, so callers can test the result with
        // TextUtils.isEmpty.
        return "";
    }

    /**
     * Same lookup as getReplaceBarCode, but against the TP-format table, and a null context also
     * returns "".
     */
    public static String getQrerrReplaceBarCode(Context context, String barCode) {
        if (null == context) {
            return "";
        }
        if (TextUtils.isEmpty(barCode)) {
            return "";
        }

        if (null == qrerrBarCodes || qrerrBarCodes.isEmpty()) {
            qrerrBarCodes = CommonUtil.getQrerrBarCodes(context);
        }
        if (qrerrBarCodes != null) {
            if (qrerrBarCodes.containsKey(barCode)) {
                return qrerrBarCodes.get(barCode);
            }
        }
        return "";
    }


    /**
     * 获得服务器条形码替换表
     *
     * @param context
     */
    public static void updateLocalBarCodes(final Context context) {
        if (null == context) {
            return;
        }
        if (null == barCodes || barCodes.isEmpty()) {
            // Observable.empty completes at once, and observeOn moves that completion to the IO
            // scheduler. The doOnComplete action therefore reads storage off the calling thread.
            Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    barCodes = CommonUtil.getBarCodes(context);
                }
            }).subscribe();
        }
        if (null == qrerrBarCodes || qrerrBarCodes.isEmpty()) {
            Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    qrerrBarCodes = CommonUtil.getQrerrBarCodes(context);
                }
            }).subscribe();
        }
        TDDataSDK.getInstance().getSystemInfoById(UPDATE_BARCODE, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "ret" is absent, so a missing ret counts as success. A
                    // missing "content" makes getJSONObject throw, which the catch below handles,
                    // and no table is updated.
                    int ret = jsonObject.optInt("ret");
                    JSONObject contentJSONObject = jsonObject.getJSONObject("content");
                    String isUse = contentJSONObject.optString("isUse");
                    String qrerrIsUse = contentJSONObject.optString("qrerr_isUse");
                    String pkIsUse = contentJSONObject.optString("pk_isUse");
                    if (ret == 0) {
                        // Only the exact string "1" enables a table. A missing flag reads as ""
                        // through optString and is skipped.
                        if (isUse.equals(IS_TRUE)) {
                            //更新逻辑版本
                            String ver = contentJSONObject.optString("ver");
                            String oldVersion = CommonUtil.getBarCodeVersion(context);
                            // Only a positive versionCompare result starts a download. An empty
                            // server version, or a result of zero or below, leaves the stored
                            // table as it is.
                            if (TextUtils.isEmpty(ver) || VersionUtil.versionCompare(ver, oldVersion) <= 0) {
                                //版本未更新
                            } else {
                                // The version is saved only after the downloaded table is stored,
                                // so a failed download is tried again on the next update.
                                pendingBarCodeVersion = ver;
                                String fileUrl = contentJSONObject.optString("fileUrl");
                                saveBarCodes(context, fileUrl);
                            }
                        }
                        if (qrerrIsUse.equals(IS_TRUE)) {
                            //更新逻辑版本
                            String qrerr_ver = contentJSONObject.optString("qrerr_ver");
                            String oldVersion = CommonUtil.getQrerrBarCodeVersion(context);
                            if (TextUtils.isEmpty(qrerr_ver) || VersionUtil.versionCompare(qrerr_ver, oldVersion) <= 0) {
                                //版本未更新
                            } else {
                                // Same rule as the first table: the qrerr version is saved only
                                // after its download is stored.
                                pendingQrerrBarCodeVersion = qrerr_ver;
                                String qrerr_fileUrl = contentJSONObject.optString("qrerr_fileUrl");
                                saveQrerrBarCodes(context, qrerr_fileUrl);
                            }
                        }
                        if (pkIsUse.equals(IS_TRUE)) {
                            //更新逻辑版本
                            String pk_ver = contentJSONObject.optString("pk_ver");
                            String oldVersion = CommonUtil.getPKFileVersion(context);
                            if (TextUtils.isEmpty(pk_ver) || VersionUtil.versionCompare(pk_ver, oldVersion) <= 0) {
                                //版本未更新
                            } else {
                                // The PK version is also held until the filtered list has been
                                // saved.
                                pendingPKFileVersion = pk_ver;
                                String pk_fileUrl = contentJSONObject.optString("pk_fileUrl");
                                savePKFile(context, pk_fileUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON error stops work on the rest of this response. Downloads already
                    // started carry on by themselves.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailed(int i) {
                BCLLog.e("onError errorCode == " + i);
            }


        });
    }

    /**
     * An empty URL returns before anything is stored, so the old version stays and the next update
     * tries again.
     */
    private static void saveBarCodes(final Context context, final String barcodeUrl) {
        if (TextUtils.isEmpty(barcodeUrl)) {
            BCLLog.e("TextUtils.isEmpty(barcodeUrl)");
            return;
        }
        Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                //从服务器下载条形码文件表
                String savePath;
                // The URL decides whether the file is saved as .zip or .txt. The same check in
                // onSuccess decides whether to unzip, so the two must stay in step.
                if (FileUtils.isZipFile(barcodeUrl)) {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_BARCODE_NAME_ZIP;
                } else {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_BARCODE_NAME;
                }
                final File file = new File(savePath);
                OkHttpTool.getInstance().downloadFile(barcodeUrl, file.getPath(), new DownloadCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        BCLLog.e("saveBarCodes Fail");
                    }

                    @Override
                    public void onSuccess(String downloadPath) {
                        try {
                            // 压缩包先解压，再读取解压后的文件
                            String barcodContent = null;
                            if (FileUtils.isZipFile(barcodeUrl)) {
                                // Extraction goes into the cache directory, and the archive must
                                // hold an entry named deviceinfo.txt, because that fixed path is
                                // read next.
                                FileUtils.unzipFile(downloadPath, AppMacro.APP_CACAHE_DIRNAME);
                                File barcodFile = new File(AppMacro.APP_CACAHE_DIRNAME + SAVE_BARCODE_NAME);
                                barcodContent = FileUtils.readSDContent(context, barcodFile);
                            } else {
                                barcodContent = FileUtils.readSDContent(context, file);
                            }
                            // Order matters: content is saved, then the version, then the map is
                            // reloaded. Empty content stores nothing and keeps the old version, so
                            // the download is retried.
                            if (!TextUtils.isEmpty(barcodContent)) {
                                CommonUtil.saveBarCodes(context, barcodContent);
                                CommonUtil.setBarCodeVersion(context, pendingBarCodeVersion);
                                barCodes = CommonUtil.getBarCodes(context);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).subscribe();
    }

    /**
     * Mirrors saveBarCodes for the TP-format table, with the qrerrfile names and its own pending
     * version. It also returns early on a null context.
     */
    private static void saveQrerrBarCodes(final Context context, final String qrerr_fileUrl) {

        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        if (TextUtils.isEmpty(qrerr_fileUrl)) {
            BCLLog.e("TextUtils.isEmpty(qrerr_fileUrl)");
            return;
        }
        Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                //从服务器下载条形码文件表
                String savePath;
                if (FileUtils.isZipFile(qrerr_fileUrl)) {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_QRERR_BARCODE_NAME_ZIP;
                } else {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_QRERR_BARCODE_NAME;
                }
                final File file = new File(savePath);
                OkHttpTool.getInstance().downloadFile(qrerr_fileUrl, file.getPath(), new DownloadCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        BCLLog.e("saveQrerrBarCodes Fail");
                    }

                    @Override
                    public void onSuccess(String downloadPath) {
                        try {
                            // 压缩包先解压，再读取解压后的文件
                            String qrerrBarcodContent = null;
                            if (FileUtils.isZipFile(qrerr_fileUrl)) {
                                // The archive must contain qrerrfile.txt, since that fixed path is
                                // read after extraction.
                                FileUtils.unzipFile(downloadPath, AppMacro.APP_CACAHE_DIRNAME);
                                File qrerrBarcodFile = new File(AppMacro.APP_CACAHE_DIRNAME + SAVE_QRERR_BARCODE_NAME);
                                qrerrBarcodContent = FileUtils.readSDContent(context, qrerrBarcodFile);
                            } else {
                                qrerrBarcodContent = FileUtils.readSDContent(context, file);
                            }
                            if (!TextUtils.isEmpty(qrerrBarcodContent)) {
                                CommonUtil.saveQrerrBarCodes(context, qrerrBarcodContent);
                                CommonUtil.setQrerrBarCodeVersion(context, pendingQrerrBarCodeVersion);
                                qrerrBarCodes = CommonUtil.getQrerrBarCodes(context);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).subscribe();
    }

    /**
     * Downloads the PK file the same way, but filters the content through convertPKSupport before
     * storing it. It also passes the result to AliPKUtil.
     */
    private static void savePKFile(final Context context, final String pk_fileUrl) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        if (TextUtils.isEmpty(pk_fileUrl)) {
            BCLLog.e("TextUtils.isEmpty(pk_fileUrl)");
            return;
        }
        Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                //从服务器下载PK文件
                String savePath;
                if (FileUtils.isZipFile(pk_fileUrl)) {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_PK_FILE_NAME_ZIP;
                } else {
                    savePath = AppMacro.APP_CACAHE_DIRNAME + SAVE_PK_FILE_NAME;
                }
                final File file = new File(savePath);
                OkHttpTool.getInstance().downloadFile(pk_fileUrl, file.getPath(), new DownloadCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        BCLLog.e("savePKFile Fail");
                    }

                    @Override
                    public void onSuccess(String downloadPath) {
                        try {
                            // 压缩包先解压，再读取解压后的文件
                            String pkFileContent = null;
                            if (FileUtils.isZipFile(pk_fileUrl)) {
                                FileUtils.unzipFile(downloadPath, AppMacro.APP_CACAHE_DIRNAME);
                                File pkFile = new File(AppMacro.APP_CACAHE_DIRNAME + SAVE_PK_FILE_NAME);
                                pkFileContent = FileUtils.readSDContent(context, pkFile);
                            } else {
                                pkFileContent = FileUtils.readSDContent(context, file);
                            }
                            if (!TextUtils.isEmpty(pkFileContent)) {
                                //按支持的接入能力过滤PK列表
                                String realAliPk = convertPKSupport(pkFileContent);
                                // Null means the content was not a JSON array or the array was
                                // empty. Nothing is saved, so the old version stays and the next
                                // update retries.
                                if (realAliPk == null) {
                                    return;
                                }

                                // The filtered JSON is stored first, then the version. Then the
                                // cached list is rebuilt from the same string, and AliPKUtil
                                // receives it, so all three hold the same data.
                                CommonUtil.saveServerAliNewPk(context, realAliPk);
                                CommonUtil.setPKFileVersion(context, pendingPKFileVersion);
                                aliNewProductKeys = GsonUtils.fromJson(realAliPk, new TypeToken<List<AliProductKey>>() {
                                }.getType());
                                AliPKUtil.getInstance().updateServerPK(realAliPk);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).subscribe();
    }

    //根据接入能力配置转换支持列表
    private static String convertPKSupport(String pkFileContent) {
        try {
            AppMacro.getIdentifySoftType();
            JSONArray jsonArray = new JSONArray(pkFileContent);
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONArray jsonArray2 = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        item.optJSONArray("supportApp");
                        if (item.has("authConfig")) {
                            int authConfig = item.optInt("authConfig");
                            // Writing the value back stores it as a number, so a string "3" comes
                            // out as 3 in the saved JSON.
                            item.put("authConfig", authConfig);
                            String addDeviceSupport = SysConfigUtil.getAddDeviceSupport(Utils.getApp());
                            if (!TextUtils.isEmpty(addDeviceSupport)) {
                                String[] supports = GsonUtils.fromJson(addDeviceSupport, String[].class);
                                // With a support list ["1","3"], an entry with authConfig 2 is
                                // skipped and one with authConfig 3 is kept.
                                boolean contains = Arrays.asList(supports).contains(String.valueOf(authConfig));
                                if (!contains) {
                                    //默认配置与接入支持不匹配，不支持接入
                                    continue;
                                }
                            }
                        }
                        jsonArray2.put(item);
                    }

                }
                // If every entry is filtered out, this still returns "[]" rather than null, so an
                // empty list is saved along with its version.
                return jsonArray2.toString();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the cached list, or builds it from the stored JSON on first use. It returns null
     * when nothing has been stored yet.
     */
    public static ArrayList<AliProductKey> getProductKeys() {
        if (null == aliNewProductKeys) {
            String serverAliNewPk = CommonUtil.getServerAliNewPk(Utils.getApp());
            if (!TextUtils.isEmpty(serverAliNewPk)) {
                aliNewProductKeys = GsonUtils.fromJson(serverAliNewPk, new TypeToken<List<AliProductKey>>() {
                }.getType());
            } else {
                return null;
            }
        }

        return aliNewProductKeys;
    }


}
