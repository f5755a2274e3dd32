/*
 * Drives the feedback screen: it mirrors and persists the log collection switch across three
 * logging facilities, and it submits feedback. Submission shows a progress dialog, then either
 * sends the text directly or first zips log files, photos and videos into the external cache
 * directory. In that second case it uploads the archive and passes the returned string on as the
 * attachment address. The view and context fields are shared by every step and cleared by
 * onDetach, so the asynchronous callbacks check the view before touching it. Each outcome after
 * the dialog appears hides it again, with an error toast or a thank-you toast and activity finish.
 */
package com.bravobex.helpaboutfeedback.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.helpaboutfeedback.contract.MMFeedbackContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class MMFeedbackPresenter implements MMFeedbackContract.Presenter {
    /**
     * Set in the constructor and nulled by onDetach; view calls here run only after a null check.
     */
    private MMFeedbackContract.View view;
    private Context context;

    private static final String DIR_BCL_LOG = "/bcllog";
    private static final String ZIP_FILE_NAME = "/feedback.zip";
    /**
     * Type and levels passed to the data SDK's setLogConfig: level 5 when collection is switched
     * on, level 0 when it is switched off.
     */
    private static final int PJSIP_LOG_TYPE = 0;
    private static final int PJSIP_LOG_LEVEL_OPEN = 5;
    private static final int PJSIP_LOG_LEVEL_CLOSE = 0;
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    public MMFeedbackPresenter(Context context, MMFeedbackContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void loadData() {
        loadSwitchLog();
    }

    /**
     * Reads the persisted collect-log flag and pushes it to the switch; does nothing once
     * detached.
     */
    private void loadSwitchLog() {
        if (null == view) {
            return;
        }

        boolean status = CommonUtil.getCollectLogEnable(context);
        if (status) {
            view.changeSwitchLogStatus(true);
        } else {
            view.changeSwitchLogStatus(false);
        }
    }

    @Override
    public void onSwitchLogChange(boolean status) {
        if (status) {
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_OPEN);
            // The inner-network state decides the flag passed to startLog, and on VIVO devices the
            // log-to-file switch follows the same value.
            if (AppTestInnerNetUtil.getAppInnerNetState(context)) {
                BCLLog.startLog(true);
                if (SystemUtil.isVIVO()) {
                    // 开启后可实现：在日志文件中同时输出 logcat 日志信息
                    BCLLog.getLogPrintConfig().setLog2FileSwitch(true);
                }
            } else {
                BCLLog.startLog(false);
                if (SystemUtil.isVIVO()) {
                    BCLLog.getLogPrintConfig().setLog2FileSwitch(false);
                }
            }
            TDEasySDK.getInstance().setOpenLog(true);
            CommonUtil.saveCollectLogEnable(context, true);
        } else {
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_CLOSE);
            BCLLog.stopLog();
            TDEasySDK.getInstance().setOpenLog(false);
            CommonUtil.saveCollectLogEnable(context, false);
        }
    }

    @Override
    public void onSubmitClick(String feedbackTitle,
                              String feedbackContent,
                              String mobileModel,
                              String TypeProblem) {
        if (context == null) {
            return;
        }
        if (view == null) {
            return;
        }
        view.showMyProgressDialog();

        // Log inclusion follows whether BCLLog is running right now, not the saved switch value.
        boolean isCollectLog = BCLLog.isStarted();
        // A null list and an empty list both count as no attachments.
        boolean isPhotoEmpty = view.getPhotoList() == null || view.getPhotoList().isEmpty();
        boolean isVideoEmpty = view.getVideoList() == null || view.getVideoList().isEmpty();

        if (!isCollectLog && isPhotoEmpty && isVideoEmpty) {// 未选择日志本地日志、图片&视频
            // 直接调用添加反馈接口
            addFeedback(feedbackTitle, feedbackContent, mobileModel, TypeProblem, 0, null);
        } else {// 选择日志本地日志、图片&视频
            // 文件压缩
            List<File> files = new ArrayList<>();
            if (isCollectLog) {
                // 是否收集本地日志
                String path = context.getExternalFilesDir(null).getAbsolutePath() + DIR_BCL_LOG;
                File logPath = new File(path);
                // Only direct entries of the bcllog folder are taken; listFiles returns null when
                // the folder is missing or unreadable, and then no log files are added.
                File[] listFiles = logPath.listFiles();
                if (listFiles != null) {
                    files.addAll(Arrays.asList(listFiles));
                }
            }
            // 图片&视频
            List<String> photoList = view.getPhotoList();
            // Photos and then videos are appended after any log files, each as a File built from
            // its path.
            if (photoList != null && !photoList.isEmpty()) {
                for (String path : photoList) {
                    files.add(new File(path));
                }
            }
            List<String> videoList = view.getVideoList();
            if (videoList != null && !videoList.isEmpty()) {
                for (String path : videoList) {
                    files.add(new File(path));
                }
            }

            // Example: with version name V and timestamp T the name is
            // /vendorapp-V-Android-feedback-T.zip, and its leading slash lets it be appended
            // straight to the cache directory path.
            String zipFileName = getZIPFileName("feedback");
            // 文件压缩
            String zipFullName = TextUtils.isEmpty(zipFileName) ? ZIP_FILE_NAME : zipFileName;
            ZipFile zipFile = new ZipFile(context.getExternalCacheDir() + zipFullName);
            try {
                // A compression error stops the submission with an error toast and the dialog
                // hidden.
                zipFile.addFiles(files);
            } catch (ZipException e) {
                e.printStackTrace();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
                if (view != null) {
                    view.hiddenProgressDialog();
                }
                return;
            }

            // User and id are checked before uploading because the id is passed to the upload
            // call.
            User user = LoginUtils.getUserInfo(context);
            if (user == null) {
                BCLLog.e("user == null");
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
                if (view != null) {
                    view.hiddenProgressDialog();
                }
                return;
            }
            String uid = user.getStrId();
            if (uid == null) {
                BCLLog.e("userId == null");
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
                if (view != null) {
                    view.hiddenProgressDialog();
                }
                return;
            }
            // 调用文件上传接口
            TDDataSDK.getInstance().uploadFileWithFilePath(zipFile.getFile().getAbsolutePath(), uid, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.d("Upload succeeded：" + s);
                    // 添加反馈接口
                    addFeedback(feedbackTitle, feedbackContent, mobileModel, TypeProblem, 0, s);
                }

                @Override
                public void onFailed(int i) {
                    BCLLog.d("Upload failed：" + i);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
                    if (view != null) {
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * 获取压缩文件名称
     *
     * @param fileType 压缩文件类型
     * @return 压缩文件名称
     */
    private String getZIPFileName(String fileType) {
        // The version segment is filled whenever context is set, since TextUtils.isEmpty("") is
        // always true; with context cleared the name becomes /vendorapp--Android-feedback-T.zip.
        return BCLStringUtils.format("%s%s-%s-%s-%s-%s%s", "/", "vendorapp",
                context != null && TextUtils.isEmpty("") ? AppUtils.getVersionName(context) : "",
                "Android", fileType, DateUtils.formatTimeStampFileName(), ".zip");
    }

    /**
     * 添加反馈
     *
     * @param feedbackTitle   反馈标题
     * @param feedbackContent 反馈内容
     * @param mobileModel     手机型号
     * @param TypeProblem     问题类型
     * @param mode            模式
     * @param httpUrl         附件地址
     */
    private void addFeedback(String feedbackTitle,
                             String feedbackContent,
                             String mobileModel,
                             String TypeProblem,
                             int mode,
                             String httpUrl) {
        // Looked up again here because the direct path with no attachments reaches this method
        // without the earlier user check.
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            BCLLog.e("user == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
            if (view != null) {
                view.hiddenProgressDialog();
            }
            return;
        }
        // 获取App版本
        String versions = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        // 获取系统版本
        String systemRelease = com.bravobex.common.util.SystemUtil.getSystemVersion();
        // 获取手机型号
        String displayId = com.bravobex.common.util.SystemUtil.getSystemModel();
        // App隶属
        int projectType = AppMacro.getIdentifySoftType();
        // 调用添加反馈接口
        TDDataSDK.getInstance().addFeedback(user.getStrId(),
                user.getLoginId(),
                feedbackTitle,
                feedbackContent,
                mobileModel,
                TypeProblem,
                versions,
                displayId,
                systemRelease,
                projectType,
                mode,
                httpUrl,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_thank));
                        if (view != null) {
                            view.hiddenProgressDialog();
                            view.hideSoftInput();
                            view.finishActivity();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        // Failure keeps the activity open, so the user can submit again.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_error));
                        if (view != null) {
                            view.hiddenProgressDialog();
                        }
                    }
                });
    }
}
