/*
 * Keys each device by the first six characters of its barcode. The code decides whether the device
 * takes cloud upgrades, fetches its upgrade package list, downloads any missing packages to a
 * local folder, and later reports readiness and local paths. The static allUpgradeInfo map is the
 * shared state. checkDevNeedUpdate fills it from an asynchronous SDK callback, then
 * checkPackageIsExist sets each entry's download state and local path. checkAllPackageDownload and
 * getPackagePath only read those fields, so their answers depend on that check having run and its
 * downloads having finished.
 */
package com.zalrevio.wificonnect.util;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.text.TextUtils;

import com.zalrevio.wificonnect.bean.DevUpgradeInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutionException;

//************************************************************
//  ADM_wifi配网用到的检测升级信息用到的接口
//************************************************************

public class ADMWifiCheckUpgradeUtil {
    /**
     * Maps a barcode prefix to its upgrade entries. It is a concurrent map because it is written
     * from the SDK callback and read by other calls. The DevUpgradeInfo objects inside are also
     * changed in place by download threads.
     */
    public static Map<String, List<DevUpgradeInfo>> allUpgradeInfo = new ConcurrentSkipListMap<>();

    private ADMWifiCheckUpgradeUtil() {
    }

    private static ADMWifiCheckUpgradeUtil instance;

    /**
     * Creates the single instance lazily, with a second null check under the class lock.
     */
    public static ADMWifiCheckUpgradeUtil getInstance() {
        if (instance == null) {
            synchronized (ADMWifiCheckUpgradeUtil.class) {
                if (instance == null) {
                    instance = new ADMWifiCheckUpgradeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 通过条码检测设备是否支持云升级，检测方法如下：
     * 检测区域，域名、条码版本都要和云配置相同
     */
    public static boolean isDeviceIsSupportUpgrade(String barcode, Context context) {
        if (barcode != null && !barcode.isEmpty()) {
            if (barcode.length() < 6) {
                return false;
            }
            // Uses the first six characters as the device type, so barcode "ABC123XYZ" gives
            // "ABC123". Shorter barcodes were already rejected above.
            String ipcType = barcode.substring(0, 6);
            if (TextUtils.isEmpty(ipcType)) {
                return false;
            }

            //如果云升级白名单里面存在该类型，则强制进行云升级
            if(AppUtils.isInCloudUpgradeWhitelist(ipcType)){
                return true;
            }

            if (context == null) {
                return false;
            }

            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig == null) {
                return false;
            }
            // The config is a JSON array of objects, each holding an "area" list and a "barcodes"
            // list. The device is supported when one entry lists both the current domain
            // abbreviation in "area" and the six-character type in "barcodes".
            String upgradeJsonStr = AppUtils.getWifiUpdateConfigInfo(context);
            if (upgradeJsonStr == null || upgradeJsonStr.isEmpty()) {
                return false;
            }
            JSONArray wifiUp = JSONArray.parseArray(upgradeJsonStr);
            if (wifiUp == null) {
                return false;
            }
            String areaDoma = areaConfig.getDomainAbbreviation(); //当前域名
            for (int index = 0; index < wifiUp.size(); index++) {
                // Each element is parsed again from its string form. Elements that parse to null
                // or have no "area" array are skipped.
                JSONObject uiUpgraInfo = JSONObject.parseObject(wifiUp.getString(index));
                if (uiUpgraInfo == null) {
                    continue;
                }
                JSONArray jsArea = uiUpgraInfo.getJSONArray("area");
                if (jsArea == null) {
                    continue;
                }
                boolean isDomaCorrect = false;
                for (int indA = 0; indA < jsArea.size(); indA++) {
                    if (areaDoma.equals(jsArea.getString(indA))) {
                        isDomaCorrect = true;
                        break;
                    }
                }
                // An entry whose area does not match is skipped without looking at its barcodes.
                if (!isDomaCorrect) {
                    continue;
                }
                //判断版本号
                JSONArray jsBarcs = uiUpgraInfo.getJSONArray("barcodes");
                if (jsBarcs == null || jsBarcs.isEmpty()) {
                    continue;
                }
                boolean isVersionCorrect = false;
                for (int indb = 0; indb < jsBarcs.size(); indb++) {
                    if(ipcType.equals(jsBarcs.getString(indb))){
                        isVersionCorrect = true;
                        break;
                    }
                }

                // The first entry that matches both area and type returns true. If none matches
                // after the loop, the result is false.
                if (isVersionCorrect) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据条码检测设备是否需要升级 获取升级信息
     *
     * @param devBarcode 条码
     * @param context
     */
    public void checkDevNeedUpdate(String devBarcode, final Context context) {
        // Bad input returns without a callback or any change to the map.
        if (devBarcode == null || devBarcode.isEmpty()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (devBarcode.length() < 6) {
            return;
        }

        final String prefix = devBarcode.substring(0, 6);
        // Queries the SDK with only the prefix. The result arrives later in the callback, so this
        // method returns before any state changes.
        TDDataSDK.getInstance().getDeviceUpdatePackageInfo(prefix, new TDSDKListener.TDGetDevUpgradeInfoCallback() {
            @Override
            public void onSuccess(int errId, String jsonInfo) {
                // Only errId 0 is handled. Nonzero results and onError leave the map untouched.
                if (errId == 0) {
                    if (jsonInfo == null || jsonInfo.isEmpty()) {
                    } else {
                        // An empty or missing JSON body stores nothing, but the package check
                        // below still runs on whatever list is already stored for this prefix.
                        List<DevUpgradeInfo> devUpg = JSONArray.parseArray(jsonInfo, DevUpgradeInfo.class);
                        if (devUpg != null && !devUpg.isEmpty()) {
                            // Replaces any earlier list for the same prefix.
                            allUpgradeInfo.put(prefix, devUpg);
                        }
                    }
                    checkPackageIsExist(prefix, context);
                }

            }

            @Override
            public void onError(int errCode) {
            }
        });


    }

    /**
     * 检测升级包是否已经存在本地
     */
    private void checkPackageIsExist(final String prefix, final Context context) {
        // Does nothing when the map is empty or has no list for this prefix.
        if (allUpgradeInfo.isEmpty()) {
            return;
        }
        if (allUpgradeInfo.containsKey(prefix)) {
            final List<DevUpgradeInfo> devUpg = allUpgradeInfo.get(prefix);

            if (devUpg == null) {
                return;
            }


            // Handles each version of the prefix separately, building its path from the prefix and
            // kernel version.
            for (final DevUpgradeInfo devUpgradeInfo : devUpg) {
                //检查版本号对应的升级包是否已经下载
                final String localPath = getLocalDownLoadPath(devUpgradeInfo.getDevKernelVersion(), prefix);
                //检查安装包是否存在
                final File targetFile = new File(localPath);

                // A file already at the target path counts as downloaded. Otherwise the package is
                // fetched in the background.
                if (!targetFile.exists()) {
                    //下载升级包
                    Observable.create(new ObservableOnSubscribe<DevUpgradeInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<DevUpgradeInfo> emitter) throws Exception {

                            try {
                                File resource = Glide.with(context)
                                        .load(devUpgradeInfo.getPackagePath())
                                        .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                        .get();

                                FileUtils.copyFile(resource, targetFile);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                emitter.onError(e);
                                devUpgradeInfo.setDownloadState(0);
                                emitter.onComplete();
                                return;
                            }

                            // Success sets state 1 and records the path that getPackagePath will
                            // later return.
                            devUpgradeInfo.setDownloadState(1);
                            devUpgradeInfo.setLocalPath(localPath);
                            BCLLog.d("download-success--");
                            emitter.onNext(devUpgradeInfo);
                            emitter.onComplete();

                        }
                    }).subscribeOn(Schedulers.io())
                            .retry(3)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<DevUpgradeInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(DevUpgradeInfo value) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {


                                }
                            });


                } else {
                    // A file already present is marked ready at once, with no download.
                    devUpgradeInfo.setDownloadState(1);
                    devUpgradeInfo.setLocalPath(localPath);
                }
            }
        }

    }


    /**
     * 利用当前版本号 请求到本地路径
     *
     * @param kVersion
     * @param barCode  barcode 只传递condition
     * @return
     */
    private String getLocalDownLoadPath(String kVersion, String barCode) {
        // Example: prefix "ABC123" and version "V2.1" give DEV_UPGRADE_PACKAGE +
        // "ABC123_V2.1.box".
        return AppMacro.DEV_UPGRADE_PACKAGE + barCode + "_" + kVersion + ".box";
    }


    /**
     * 检测是所有的版本升级包都已经下载下来了
     */
    public static boolean checkAllPackageDownload(String barcode, Context context) {
        if (barcode == null || barcode.isEmpty()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (barcode.length() < 6) {
            return false;
        }

        String prefix = barcode.substring(0, 6);
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        // Only state 1 counts as downloaded. Any entry in state 0 returns false at once. Null
        // entries are skipped but still count toward size, so they also make the result false.
        // Example: three entries in states 1, 1 and any other value give count 2 against size 3,
        // so false.
        if (allUpgradeInfo.containsKey(prefix)) {
            List<DevUpgradeInfo> devUpg = allUpgradeInfo.get(prefix);
            if (devUpg == null) {
                return false;
            }
            int count = 0;
            for (DevUpgradeInfo devUpgradeInfo : devUpg) {
                if (devUpgradeInfo == null) {
                    continue;
                }
                if (devUpgradeInfo.getDownloadState() == 0) {
                    return false;
                }

                if (devUpgradeInfo.getDownloadState() == 1) {
                    count++;
                }
            }

            if (count == devUpg.size()) {
                return true;
            }

            return false;
        }

        // A prefix with no stored list returns true, whether it was never checked or the SDK
        // returned no packages.
        return true; //不存在升级包信息，表示不需要下载升级包
    }


    /**
     * 根据当前版本号 获取当期设备的升级安装包 安装路径
     *
     * @param barcode
     * @param kVersion
     */
    public String getPackagePath(String barcode, String kVersion) {
        // Returns "" for a missing or short barcode, but null when the prefix is unknown or no
        // version matches. Callers must handle both.
        if (barcode == null || barcode.isEmpty()) {
            return "";
        }


        if (barcode.length() < 6) {
            return "";
        }
        String prefix = barcode.substring(0, 6);

        if (allUpgradeInfo.containsKey(prefix)) {
            List<DevUpgradeInfo> devUpg = allUpgradeInfo.get(prefix);
            if (devUpg == null) {
                return null;
            }
            for (DevUpgradeInfo devUpgradeInfo : devUpg) {
                //沒有考慮MD5 和 时远程大小的情况暂时 默認本地有升级包，则对应的升级包就是正确的了
                if (devUpgradeInfo.getDevKernelVersion().equals(kVersion)) {
                    return devUpgradeInfo.getLocalPath();
                }
            }

            return null;
        }

        return null;
    }


}
