/*
 * Keeps two kinds of app log, the operation ("action") log and the full BCLLog log, and turns each
 * on from flags parsed into a LogStateBean. On request, it zips the log folders into the external
 * cache directory, uploads the archive through TDDataSDK, and then files a feedback record with
 * user and device details. Action uploads go from uploadAuthActionLogWithHostType to
 * uploadAuthActionLog, uploadActionLog, addActionDataToZip, uploadActionFileWithFilePath and
 * addActionFeedback. Full-log uploads go from uploadAuthBCLLog or jPushMessageUploadLog to
 * uploadBCLLog, addBCLLogDataToZip, uploadBCLLogFileWithFilePath and addBCLLogFeedback. Both paths
 * share the singleton, one lazily created single-thread executor and per-path zip retry counters.
 */
package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.bean.LogStateBean;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.action.BCLLogVivoAction;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * 日志管理类
 */
public class TDLogManager {

    //操作日志类型
    public static final int LOG_TYPE_OPERATE = 2;
    //wifi日志类型
    public static final int LOG_TYPE_WIFI = 3;

    /**
     * Log type that uploadAuthActionLogWithHostType picks for a P2PPRO host whose model does not
     * report Bluetooth; as a wifi type, only the newest action log file is zipped.
     */
    public static final int LOG_TYPE_WIFI_P2PV3 = 6;

    /**
     * Picked instead of LOG_TYPE_WIFI_P2PV3 when the second comma field of problemModuleName
     * reports Bluetooth support; on upload failure no feedback record is filed for this type.
     */
    public static final int LOG_TYPE_BLUETOOTH_P2PV3 = 10;
    /**
     * zip压缩密码
     **/
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static TDLogManager instance;
    /**
     * Created on the first upload and then shared by the action and full-log paths; being
     * single-threaded, zip-and-upload jobs run one at a time in submission order.
     */
    private ExecutorService cachedThreadPool;

    /**
     * Retry counters for the two zip paths: each is reset to 0 before a run and after the archive
     * is handed to upload. Each ZipException increments it and retries while it is below 3, so a
     * run makes at most three zip attempts (fail → 1 retry, fail → 2 retry, fail → 3 stop).
     */
    private int zipBCLLogCont = 0;
    private int zipActionCont = 0;

    /**
     * Private so instances only come from getInstance.
     */
    private TDLogManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from both constructing.
     */
    public static TDLogManager getInstance() {
        if (instance == null) {
            synchronized (TDLogManager.class) {
                if (instance == null) {
                    instance = new TDLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化log
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // isForceStart false makes the action log follow the isStartActionLog flag, so init also
        // stops a running action log when that flag is off.
        startActionLog(context, false);

        // Full-log and SDK logging are only switched on here, when the isStartLogToUser flag is 1;
        // nothing in init turns them off.
        if (isStartLogToUser(context)) {
            TDEasySDK.getInstance().setOpenLog(true);
            isOpenBCLLog(context);
        }
    }

    /**
     * 是否开启全量日志
     *
     * @param context
     */
    private void isOpenBCLLog(Context context) {
        if (context == null) {
            return;
        }
        // Skips an already started full log; on VIVO devices file output is also switched on for
        // the fresh start.
        if (!BCLLog.isStarted()) {
            BCLLog.startLog(false);
            if (SystemUtil.isVIVO()) {
                BCLLog.getLogPrintConfig().setLog2FileSwitch(true);
            }
        }
    }

    /**
     * 通过状态开启操作日志
     */
    public void startActionLog(Context context, boolean isForceStart) {
        if (context == null) {
            return;
        }
        // A forced start bypasses the config flag; without it the action log is stopped.
        if (isStartActionLog(context) || isForceStart) {
            //开启操作日志
            startActionLogWithFilePath(context);
            BCLLog.a("[startActionLog] - " + "Open the operation log");
        } else {
            BCLLog.a("[startActionLog] - " + "Close the operation log");
            BCLLog.stopBCLLogAction();
        }
    }


    private void startActionLogWithFilePath(Context context) {
        if (context == null) {
            return;
        }
        // Returns early so a running action log keeps its current file path.
        if (BCLLog.isStartedAction()) {
            return;
        }

        // This folder is what getActionLogFilePath later returns for zipping and for expiry
        // cleanup.
        BCLLog.setActionLogFilePath(context.getExternalFilesDir(null) + "/bcllogaction");
        BCLLog.startActionLog();
    }

    /**
     * jpush透传上传日志
     */
    public void jPushMessageUploadLog(Context context, int isUploadActionLog, int isUploadLog,
                                      int isStartFullLog) {
        //是否开启详细日志
        if (isStartFullLog == 1) {
            // Each flag acts only when it equals 1; this path starts the full log without checking
            // isStartLogToUser.
            isOpenBCLLog(context);
        }

        //操作日志
        if (isUploadActionLog == 1) {
            BCLLog.a("================== Aurora message operation log upload ==================");
            // Skips the config upload flags; LOG_TYPE_OPERATE zips the whole folder, and the empty
            // contact makes feedback fall back to the account phone or email.
            uploadActionLog(context, "Aurora message operation log upload", "", LOG_TYPE_OPERATE, AppMacro.OPERATION_LOG_TITLE);
        }

        // 全量日志上传
        if (isUploadLog == 1) {
            BCLLog.a("================== Aurora message complete log upload ==================");
            // Goes straight to uploadBCLLog, skipping the isUploadLogToUser check that
            // uploadAuthBCLLog applies.
            uploadBCLLog(context);
        }
    }

    /**
     * 根据host_type判断转发日志类型
     *
     * @param context
     * @param isSuccess         是否已登录
     * @param errMsg            问题描述
     * @param filePath          用户联系方式，非空时优先于账号信息
     * @param hostType          转发类型
     * @param problemModuleName 问题模块名称
     */
    public void uploadAuthActionLogWithHostType(Context context, boolean isSuccess, String errMsg,
                                                String filePath, int hostType, String problemModuleName) {
        // -1 is never passed on, because unknown host types return before the upload call.
        int logType = -1;
        if (hostType == ConnType.P2PPRO.getValue()) {
            logType = LOG_TYPE_WIFI_P2PV3;
            if (!TextUtils.isEmpty(problemModuleName)) {
                // For "X,ABC", modelInfo[1] is "ABC" and is checked for Bluetooth; a single field
                // such as "X" keeps LOG_TYPE_WIFI_P2PV3.
                String[] modelInfo = problemModuleName.split(",");
                //是否支持蓝牙
                if (modelInfo.length >= 2) {
                    boolean isBluetooth = ADModelIconManager.getInstance().iSupportBluetooth(modelInfo[1]);
                    if (isBluetooth) {//蓝牙wifi
                        logType = LOG_TYPE_BLUETOOTH_P2PV3;
                    }
                }
            }
        } else if (hostType == ConnType.ALI.getValue()) {
            logType = LOG_TYPE_WIFI;
        } else {
            BCLLog.e("unknown host type");
            return;
        }
        uploadAuthActionLog(context, isSuccess, errMsg, filePath, logType, problemModuleName);
    }

    /**
     * 登录后/非登录态上传日志初始化
     *
     * @param isSuccess         是否已登录
     * @param errMsg            问题描述
     * @param filePath          用户联系方式，非空时优先于账号信息
     * @param logType           日志类型
     * @param problemModuleName 问题模块名称
     */
    public void uploadAuthActionLog(Context context, boolean isSuccess, String errMsg,
                                    String filePath, int logType, String problemModuleName) {

        // Checked before the flag readers, which would also return false on a null context.
        if (context == null) {
            BCLLog.a("context == null");
            return;
        }

        //登录后上传用户的
        if (isSuccess) {
            // Logged-in uploads need the isUploadActionLogToUser flag and others need
            // isUploadActionLog; a flag other than 1 skips the upload silently. The logType
            // branches only choose the log banner text.
            if (isUploadActionLogToUser(context)) {

                if (logType == LOG_TYPE_OPERATE) {
                    BCLLog.a("================== Upload operation log after login ==================");
                } else if (logType == LOG_TYPE_WIFI) {
                    BCLLog.a("================== Upload wifi log after login ==================");
                } else if (logType == LOG_TYPE_WIFI_P2PV3) {
                    BCLLog.a("================== Upload p2pv3 wifi log after login ==================");
                } else if (logType == LOG_TYPE_BLUETOOTH_P2PV3) {
                    BCLLog.a("================== Upload p2pv3 bluetooth log after login ==================");
                } else {
                    BCLLog.a("================== Log upload after login ==================");
                }
                uploadActionLog(context, errMsg, filePath, logType, problemModuleName);
            }
        } else {//非登录态上传公共的
            if (isUploadActionLog(context)) {

                if (logType == LOG_TYPE_OPERATE) {
                    BCLLog.a("================== Upload operation log without login ==================");
                } else if (logType == LOG_TYPE_WIFI) {
                    BCLLog.a("================== Wifi log upload ==================");
                } else if (logType == LOG_TYPE_WIFI_P2PV3) {
                    BCLLog.a("================== P2PV3 Wifi log upload ==================");
                } else if (logType == LOG_TYPE_BLUETOOTH_P2PV3) {
                    BCLLog.a("================== P2PV3 bluetooth log upload ==================");
                } else {
                    BCLLog.a("================== Log upload without login ==================");
                }
                uploadActionLog(context, errMsg, filePath, logType, problemModuleName);
            }
        }
    }

    /**
     * 上传log文件
     *
     * @param errMsg
     * @param filePath
     * @param logType
     * @param problemModuleName
     */
    private void uploadActionLog(Context context, String errMsg, String filePath, int logType, String problemModuleName) {
        // Lazily created on first use and reused by uploadBCLLog, so both upload kinds queue on
        // the same thread.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        // Zipping and file work run off the caller's thread; the context is captured for later use
        // in the callbacks.
        cachedThreadPool.execute(() -> {
            if (context == null) {
                BCLLog.a("context == null");
                return;
            }
            String actionLogPath = getActionLogFilePath();
            if (!TextUtils.isEmpty(actionLogPath)) {
                File file = new File(actionLogPath);
                if (file.exists()) {
                    // Starts the retry count fresh for this run so earlier failures do not use up
                    // its three attempts.
                    zipActionCont = 0;
                    addActionDataToZip(context, file, errMsg, filePath, logType, problemModuleName);
                }
            }
        });
    }

    /**
     * Returns the folder set in startActionLogWithFilePath, or empty if BCLLog has none, in which
     * case uploadActionLog does nothing.
     */
    private String getActionLogFilePath() {
        return BCLLog.getActionLogFilePath();
    }

    /**
     * 压缩log--操作
     *
     * @param file
     * @param errMsg
     * @param filePath
     * @param logType
     * @param problemModuleName
     */
    private void addActionDataToZip(Context context, File file, String errMsg, String filePath,
                                    int logType, String problemModuleName) {
        try {
            if (context == null) {
                BCLLog.a("context == null");
                return;
            }
            if (file == null) {
                BCLLog.a("file == null");
                return;
            }

            List<File> fileList = new ArrayList<>();
            // listFiles returns null when the path is not a readable directory; both branches
            // below handle that null.
            File[] files = file.listFiles();

            //判断logType是wifi，则只上传最新的日志文件
            if (logType == LOG_TYPE_WIFI || logType == LOG_TYPE_WIFI_P2PV3 || logType == LOG_TYPE_BLUETOOTH_P2PV3) {
                // Wifi-type uploads send only the most recently modified file and stop if there is
                // none; other types send every entry in the folder.
                File lastedFile = getLatestFile(files);
                if (lastedFile == null) {
                    BCLLog.a("No operation log file, stop uploading");
                    return;
                }
                fileList.add(lastedFile);
            } else {
                if (files != null) {
                    fileList.addAll(Arrays.asList((files)));
                }
            }

            // The name begins with "/", so the concatenation places the archive directly inside
            // the external cache directory.
            String fileName = getZIPFileName(context, "action");
            if (!TextUtils.isEmpty(fileName)) {
                ZipFile zipFile = new ZipFile(context.getExternalCacheDir() + fileName);
                // Writes the archive to disk; a ZipException here goes to the retry branch below.
                zipFile.addFiles(fileList);

                // Upload only proceeds if the archive file actually exists on disk.
                if (zipFile.getFile() != null && zipFile.getFile().exists()) {
                    uploadActionFileWithFilePath(context, zipFile, errMsg, filePath, logType, problemModuleName);
                    // Reset once the archive is handed off; the upload result arrives later
                    // through the listener.
                    zipActionCont = 0;
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
            // Retries the whole zip with the same arguments until zipActionCont reaches 3.
            zipActionCont++;
            if (zipActionCont < 3) {
                addActionDataToZip(context, file, errMsg, filePath, logType, problemModuleName);
            }
        }
    }

    /**
     * 获取最新的log
     *
     * @param files
     * @return
     */
    private File getLatestFile(File[] files) {
        // Null or empty input returns null, which addActionDataToZip treats as "no log file".
        if (files != null && files.length > 0) {
            //按照文件的修改时间排序
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Null entries compare as equal to anything, so they keep no defined position.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                }
            });
            return files[files.length - 1];
        } else {
            return null;
        }
    }

    /**
     * 上传日志
     *
     * @param zipFile
     * @param errMsg
     * @param filePath
     * @param logType
     * @param problemModuleName
     */
    private void uploadActionFileWithFilePath(Context context, ZipFile zipFile, String errMsg, String filePath,
                                              int logType, String problemModuleName) {
        if (zipFile == null) {
            BCLLog.a("zipFile == null");
            return;
        }

        if (zipFile.getFile() == null) {
            BCLLog.a("zipFile.getFile()");
            return;
        }

        // Stays empty when there is no context, no logged-in user or no user id; it is sent as the
        // uploader id.
        String userId = "";
        if (context != null) {
            User userInfo = LoginUtils.getUserInfo(context);
            if (userInfo != null && userInfo.getStrId() != null) {
                userId = userInfo.getStrId();
            }
        }

        BCLLog.a("Start uploading log file：" + zipFile.getFile().getName());

        // Both outcomes delete the zip. On success, feedback carries the returned result as the
        // file name for every log type. On failure, feedback with an empty file name is sent only
        // for LOG_TYPE_WIFI and LOG_TYPE_WIFI_P2PV3.
        TDDataSDK.getInstance().uploadFileWithFilePath(zipFile.getFile().getAbsolutePath(), userId,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onFailed(int errCode) {
                        deleteLogZipFile(zipFile);
                        BCLLog.a("Log file upload failed：" + errCode);
                        //wifi日志上传失败也将错误信息上传后台
                        if (logType == LOG_TYPE_WIFI || logType == LOG_TYPE_WIFI_P2PV3) {
                            addActionFeedback(context, errMsg, "android", problemModuleName, filePath, logType, "");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        BCLLog.a("Log file uploaded successfully：" + result);
                        BCLLog.i("Log file uploaded successfully：" + result);
                        //操作日志上传成功将日志反馈保存
                        if (logType == LOG_TYPE_OPERATE) {
                            addActionFeedback(context, errMsg, "android", problemModuleName, filePath, logType, result);

                        } else if (logType == LOG_TYPE_WIFI) {//wifi日志上传成功将日志文件的ID和错误信息上传后台
                            addActionFeedback(context, errMsg, "android", problemModuleName, filePath, logType, result);
                        } else {
                            addActionFeedback(context, errMsg, "android", problemModuleName, filePath, logType, result);

                        }
                        // The zip is removed once addActionFeedback has been called.
                        deleteLogZipFile(zipFile);
                    }
                });
    }

    /**
     * 调用TDDataSDK中feedback接口
     *
     * @param phoneType         手机类型  必填  android
     * @param problemModuleName 问题模块
     * @param filePath          用户联系方式，非空时优先于账号信息
     * @param fileNames         上传返回的文件名称
     */
    public void addActionFeedback(Context context, String errMsg, String phoneType,
                                  String problemModuleName, String filePath, int logType, String fileNames) {


        // Account contact: the phone number if set, otherwise the email, otherwise empty.
        String phoneNum = "";//电话号码或邮箱
        String userId = "";
        String loginId = "";
        if (context != null) {
            User userInfo = LoginUtils.getUserInfo(context);
            if (userInfo != null) {
                userId = userInfo.getStrId();
                loginId = userInfo.getLoginId();
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    phoneNum = userInfo.getPhoneNum();
                } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    phoneNum = userInfo.getEmail();
                }
            }
        }

        String new_phoneNum = "";
        //优先用输入的电话号码，其次是用账号登录填的
        if (TextUtils.isEmpty(filePath)) {
            new_phoneNum = phoneNum;
        } else {
            new_phoneNum = filePath;
        }
        String appVersion = AppUtils.getAppVersionName();
        String sysVersion = SystemUtil.getSystemVersion();
        String phoneModel = SystemUtil.getSystemModel();
        // softType, the app version, the system version and the phone model are read fresh on
        // every call, not cached.
        int softType = AppMacro.getIdentifySoftType();

        BCLLog.a("Start uploading log records：userId=" + userId + ", loginId=" + loginId +
                ", desc=" + errMsg + ", userMessage=" + new_phoneNum + ", phoneType=" + phoneType +
                ", problemModule=" + problemModuleName + ", appVersion=" + appVersion
                + ", phoneModel=" + phoneModel + ", sysVersion=" + sysVersion + ", softType=" + softType + ", logType=" + logType + ", filePath=" + fileNames);

        // On success, action log files older than a day are cleaned up; on failure the error code
        // is only logged.
        TDDataSDK.getInstance().addFeedback(userId,
                loginId,
                errMsg,
                new_phoneNum,
                phoneType,
                problemModuleName,
                appVersion,
                phoneModel,
                sysVersion,
                softType,
                logType,
                fileNames,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.a("Log record uploaded successfully buf:" + buf);
                        deleteExpiredLogFiles();
                    }

                    @Override
                    public void onFailed(int err_code) {
                        BCLLog.a("Log record upload failed errorCode:" + err_code);
                    }
                });
    }

    /**
     * 删除过期文件
     */
    public void deleteExpiredLogFiles() {
        try {
            // Cleans the action log folder, not the zip archives in the cache directory, which
            // deleteLogZipFile removes.
            String logActionFilePath = BCLLog.getActionLogFilePath();
            if (TextUtils.isEmpty(logActionFilePath)) {
                BCLLog.a("[deleteExpiredLogFiles]-Path exception Failed to delete file");
                return;
            }
            // The cutoff is one day before now: 24*60*60*1000 = 86,400,000 ms, which fits in an
            // int.
            long expiredTime = System.currentTimeMillis() -  24 * 60 * 60 * 1000;

            File logDir = new File(logActionFilePath);
            if (!logDir.exists()) {
                BCLLog.a("[deleteExpiredLogFiles]-The log folder does not exist");
                return;
            }

            // null means the path is not a readable directory; an empty array simply deletes
            // nothing.
            File[] files = logDir.listFiles();
            if (files == null) {
                BCLLog.a("[deleteExpiredLogFiles]-There are no files in the folder. Deleting files failed");
                return;
            }

            for (File file : files) {
                // Only files modified before the cutoff are deleted; a failed delete is skipped
                // without a log line.
                if (file.lastModified() < expiredTime) {
                    if (file.delete()) {
                        BCLLog.a("[deleteExpiredLogFiles]-Delete succeeded delete log file : " + file.getName());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除压缩包
     *
     * @param zipFile
     */
    private void deleteLogZipFile(ZipFile zipFile) {
        try {
            if (zipFile == null) {
                BCLLog.a("zipFile == null");
                return;
            }
            // Nothing to do if the archive is already gone.
            if (zipFile.getFile() == null || !zipFile.getFile().exists()) {
                return;
            }
            if (zipFile != null && zipFile.getFile() != null && zipFile.getFile().delete()) {
                BCLLog.a("[deleteLogZipFile]-Successfully deleted the zip package after uploading delete log file : " + zipFile.getFile().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按配置上传全量日志
     */
    public void uploadAuthBCLLog(Context context) {
        if (context == null) {
            BCLLog.a("context == null");
            return;
        }
        // Uploads only when the isUploadLogToUser flag equals 1.
        if (isUploadLogToUser(context)) {
            BCLLog.a("================== Full log upload ==================");
            uploadBCLLog(context);
        }

    }


    /**
     * 上传全量日志<br>
     */
    private void uploadBCLLog(Context context) {
        if (context == null) {
            BCLLog.a("context == null");
            return;
        }
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(() -> {

            // Without a strategy or its log directory there is nothing to upload, and the task
            // ends.
            BCLLogStrategy strategy = BCLLog.getStrategy();
            if (strategy == null) {
                BCLLog.a("strategy == null");
                return;
            }

            if (TextUtils.isEmpty(strategy.getLogFileDir())) {
                BCLLog.a("[uploadBCLLog]-Failed to get the upload log path");
                return;
            }

            ArrayList<File> fileList = new ArrayList<>();
            String bpath = strategy.getLogFileDir();
            File file = new File(bpath);
            // Directories are collected here; addBCLLogDataToZip expands them into their direct
            // children.
            if (file.exists()) {
                fileList.add(file);
            }

            // VIVO devices also keep a separate log directory, which goes into the same archive.
            if (SystemUtil.isVIVO()) {
                File vivoFile = new File(BCLLogVivoAction.getInstance().getLogFileDir());
                if (vivoFile.exists()) {
                    fileList.add(vivoFile);
                }
            }

            // Resets the retry count and zips only when at least one log directory exists.
            if (!fileList.isEmpty()) {
                zipBCLLogCont = 0;
                addBCLLogDataToZip(context, fileList);
            }

        });
    }

    /**
     * 压缩zip包-全量
     */
    private void addBCLLogDataToZip(Context context, ArrayList<File> fileList) {
        try {
            if (context == null) {
                BCLLog.a("context == null");
                return;
            }

            if (fileList == null) {
                BCLLog.a("file == null");
                return;
            }

            List<File> zipFileList = new ArrayList<>();
            // Only one level is listed: each directory's direct entries are added, and unreadable
            // directories contribute nothing.
            for (File file : fileList) {
                File[] files = file.listFiles();
                if (files != null) {
                    zipFileList.addAll(Arrays.asList((files)));
                }
            }

            // "log" in the name tells these archives apart from the "action" ones.
            String fileName = getZIPFileName(context, "log");
            if (!TextUtils.isEmpty(fileName)) {
                ZipFile zipFile = new ZipFile(context.getExternalCacheDir() + fileName);
                zipFile.addFiles(zipFileList);

                if (zipFile.getFile() != null && zipFile.getFile().exists()) {
                    uploadBCLLogFileWithFilePath(context, zipFile);
                    zipBCLLogCont = 0;
                }

            }
        } catch (ZipException e) {
            e.printStackTrace();
            zipBCLLogCont++;
            if (zipBCLLogCont < 3) {
                addBCLLogDataToZip(context, fileList);
            }
        }
    }

    /**
     * 调用上传日志接口-全量
     */
    private void uploadBCLLogFileWithFilePath(Context context, ZipFile zipFile) {
        if (zipFile == null) {
            BCLLog.a("zipFile != null");
            return;
        }

        if (zipFile.getFile() == null) {
            BCLLog.a("zipFile.getFile()");
            return;
        }

        String userId = "";
        if (context != null) {
            User userInfo = LoginUtils.getUserInfo(context);
            if (userInfo != null && userInfo.getStrId() != null) {
                userId = userInfo.getStrId();
            }
        }

        // A failed upload only deletes the zip; a successful one files feedback with the returned
        // file name and then deletes the zip.
        TDDataSDK.getInstance().uploadFileWithFilePath(zipFile.getFile().getAbsolutePath(), userId, new TDDataSDKLisenter.listener() {
            @Override
            public void onFailed(int err_code) {
                deleteLogZipFile(zipFile);
            }

            @Override
            public void onSuccess(String fileName) {
                // The feedback uses a fixed description and module name and logType 1, which
                // matches none of the LOG_TYPE constants.
                addBCLLogFeedback(context, "Automatic upload of detailed logs", "android", "Log upload", 1, fileName);
                deleteLogZipFile(zipFile);
            }
        });
    }

    /**
     * 调用TDDataSDK中feedback接口-全量
     *
     * @param phoneType         手机类型  android
     * @param problemModuleName 问题模块
     * @param filePath          上传返回的文件名称
     */
    private void addBCLLogFeedback(Context context, String errMsg, String phoneType,
                                   String problemModuleName, int logType, String filePath) {
        // There is no user-entered contact here; only the account phone, or else its email, is
        // sent.
        String userTel = "";
        String userId = "";
        String loginId = "";
        if (context != null) {
            User userInfo = LoginUtils.getUserInfo(context);
            if (userInfo != null) {
                userId = userInfo.getStrId();
                loginId = userInfo.getLoginId();
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    userTel = userInfo.getPhoneNum();
                } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    userTel = userInfo.getEmail();
                }
            }
        }


        String appVersion = AppUtils.getAppVersionName();
        String sysVersion = SystemUtil.getSystemVersion();
        String phoneModel = SystemUtil.getSystemModel();
        int softType = AppMacro.getIdentifySoftType();

        // The result is ignored and, unlike addActionFeedback, no expired-file cleanup follows.
        TDDataSDK.getInstance().addFeedback(userId,
                loginId,
                errMsg,
                userTel,
                phoneType,
                problemModuleName,
                appVersion,
                phoneModel,
                sysVersion,
                softType,
                logType,
                filePath,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {

                    }

                    @Override
                    public void onFailed(int err_code) {

                    }
                });

    }


    /**
     * 获取zip包的名字<p>
     */
    private String getZIPFileName(Context context, String logType) {
        // With a null context the version part is empty. For version "1.2.3", type "action" and
        // timestamp T, the format below yields "/examplecam-1.2.3-android-action-T.zip".
        String appVersion = context != null ? AppUtils.getAppVersionName() : "";//app版本号
        //压缩包的拼接：/前缀-app版本-android-日志类型-时间戳.zip
        String fileName = BCLStringUtils.format("%s%s-%s-%s-%s-%s%s",
                "/",
                "examplecam",
                appVersion,
                "android",
                logType,
                DateUtils.formatTimeStampFileName(),
                ".zip");
        return fileName;
    }

    /**
     * 是否保存日志
     */
    private boolean isStartActionLog(Context context) {
        if (context == null) {
            BCLLog.a("context == null");
            return false;
        }
        boolean isSave = false;
        // The LogStateBean is parsed again on each call, so flag changes apply at the next check;
        // a null bean or any value other than 1 means off.
        LogStateBean logStateBean = AreaUtil.getParseLogInfo(context);
        if (null != logStateBean) {
            if (logStateBean.getIsStartActionLog() == 1) {
                isSave = true;
            }
        }
        return isSave;
    }

    /**
     * 是否上传日志
     */
    private boolean isUploadActionLog(Context context) {
        // Gates uploads when the user is not logged in.
        if (context == null) {
            BCLLog.a("context == null");
            return false;
        }
        boolean isSave = false;
        LogStateBean logStateBean = AreaUtil.getParseLogInfo(context);
        if (null != logStateBean) {
            if (logStateBean.getIsUploadActionLog() == 1) {
                isSave = true;
            }
        }
        return isSave;
    }

    /**
     * Gates uploads after login, in uploadAuthActionLog.
     */
    private boolean isUploadActionLogToUser(Context context) {
        if (context == null) {
            BCLLog.a("context == null");
            return false;
        }
        boolean isSave = false;
        LogStateBean logStateBean = AreaUtil.getParseLogInfo(context);
        if (null != logStateBean) {
            if (logStateBean.getIsUploadActionLogToUser() == 1) {
                isSave = true;
            }
        }
        return isSave;
    }

    /**
     * 是否记录log文件
     */
    private boolean isStartLogToUser(Context context) {
        // Gates init's switch-on of SDK logging and the full log.
        if (context == null) {
            BCLLog.a("context == null");
            return false;
        }
        boolean isSave = false;
        LogStateBean logStateBean = AreaUtil.getParseLogInfo(context);
        if (null != logStateBean) {
            if (logStateBean.getIsStartLogToUser() == 1) {
                isSave = true;
            }
        }
        return isSave;
    }

    /**
     * 是否上传log至用户
     */
    private boolean isUploadLogToUser(Context context) {
        // Gates uploadAuthBCLLog's full-log upload.
        if (context == null) {
            BCLLog.a("context == null");
            return false;
        }
        boolean isSave = false;
        LogStateBean logStateBean = AreaUtil.getParseLogInfo(context);
        if (null != logStateBean) {
            if (logStateBean.getIsUploadLogToUser() == 1) {
                isSave = true;
            }
        }
        return isSave;
    }

}
