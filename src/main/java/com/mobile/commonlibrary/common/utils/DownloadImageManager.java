/*
 * Queues alarm pictures and fetches them in two stages, each driven by its own one-second timer.
 * addDownloadPic puts a picture in picList, and each pic-timer tick downloads every queued URL
 * through Glide. It copies the result to the picture's path (and alarm path), tells the delegate
 * on the UI thread, and drops the entry. When a type-0 picture's URL fails, downLoadPicFromDevice
 * asks the device SDK for a picture name near the alarm time. addDownloadDevicePic then queues
 * that picture in downloadUrlList, whose timer turns it into a URL that is fed back to
 * addDownloadPic. Each timer cancels itself once its list is empty; the storage helpers at the end
 * work separately, checking free space and trimming a folder oldest-first.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.TimeZone;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadImageManager {
    private String TAG = "DownloadImageManager";
    private static DownloadImageManager instance;

    /**
     * Static and shared between callers and the pic timer thread; the copy-on-write list lets
     * downloadPic iterate a snapshot while deleteImagePic removes entries. onDetach sets it to
     * null, and addDownloadPic recreates it.
     */
    private static CopyOnWriteArrayList<DownloadPic> picList = new CopyOnWriteArrayList<>();
    /**
     * Pictures that have a device picture path and still need a URL; downloadPicWithIotId works
     * only on the head entry, one per tick.
     */
    private static CopyOnWriteArrayList<DownloadPic> downloadUrlList = new CopyOnWriteArrayList<>();
    /**
     * picTimer and picTask are set and cleared together; addDownloadPic treats both being non-null
     * as a running timer and does not start a second one.
     */
    private Timer picTimer;
    private TimerTask picTask;
    private Timer downloadTimer;
    private TimerTask downloadTask;
    /**
     * Retry budget for a picture: a failure at count 0 or 1 only increments, and the failure at
     * count 2 removes it, so an entry gets three failed attempts.
     */
    private final int IMAGE_DOWNLOAD_ERROR_TOTAL = 2;
    private TDEasyDevice tdEasyDevice;
    /**
     * Host id the cached tdEasyDevice was looked up for, compared in downLoadPicFromDevice to
     * decide whether to look up again.
     */
    private String tdEasyDeviceId;
    private DownloadDelegate delegate;

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two threads
     * that both passed the first check from each creating one.
     */
    public static DownloadImageManager getInstance() {
        if (instance == null) {
            synchronized (DownloadImageManager.class) {
                if (instance == null) {
                    instance = new DownloadImageManager();
                }
            }
        }
        return instance;
    }


    /**
     * The count is reset to 0 so a picture coming back from the device stage starts a fresh retry
     * budget; contains uses DownloadPic equality, so an equal entry is not added twice.
     */
    public synchronized void addDownloadPic(final Context context, final DownloadPic pic) {
        if (pic == null) {
            return;
        }
        if (picList == null) {
            picList = new CopyOnWriteArrayList<>();
        }
        pic.setCount(0);
        if (!picList.contains(pic)) {
            picList.add(pic);
        }
        if (picTimer != null && picTask != null) {
            return;
        }
        startPicTimer(context);
    }

    /**
     * The old timer is cancelled first so only one pic timer exists. The task runs immediately and
     * then at fixed delay of 1000 ms on the Timer's own single thread, so a slow pass postpones
     * the next one instead of overlapping it.
     */
    private void startPicTimer(final Context context) {
        try {
            cancelPicTimer();
            picTask = new TimerTask() {
                @Override
                public void run() {
                    downloadPic(context);
                }
            };
            picTimer = new Timer();
            picTimer.schedule(picTask, 0, 1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the timer thread, where Glide's blocking get is allowed; an empty list stops the
     * timer under the same lock the add and delete methods use.
     */
    public void downloadPic(final Context context) {
        BCLLog.d(TAG, "downloadPic-start");
        synchronized (this) {
            if (picList == null || picList.isEmpty()) {
                cancelPicTimer();
                return;
            }
        }
        // Iterates a snapshot taken at this point, so pictures added during the pass wait for the
        // next tick and removals during the pass do not disturb the loop.
        for (final DownloadPic pic : picList) {
            if (pic == null) {
                continue;
            }
            String path = pic.getPath();
            if (TextUtils.isEmpty(path)) {
                //直接删除
                deleteImagePic(pic);
                continue;
            }
            String picUrl = pic.getPicUrl();
            if (TextUtils.isEmpty(picUrl)) {
                deleteImagePic(pic);
                continue;
            }

            final File file = new File(path);
            // A target file that already exists counts as done: the entry is dropped without a
            // delegate callback.
            if (file.exists()) {
                //直接删除
                deleteImagePic(pic);
                continue;
            }
            try {
                // downloadOnly with original size fetches the raw file into Glide's cache and
                // blocks until it is there; any failure is thrown and handled by the catch below.
                File downLoadFile = Glide.with(context)
                        .load(picUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (downLoadFile.exists()) {
                    BCLLog.d(TAG, "downloadPic-onResourceReady" + pic.getStrId());
                    //图片下载完成后保存到本地
                    FileUtils.copy(downLoadFile, file);
                    //报警推送图片复制一份
                    if (!TextUtils.isEmpty(pic.getAlarmPath())) {
                        File alarmFile = new File(pic.getAlarmPath());
                        // The alarm copy is written only when that file does not exist yet, while
                        // the main path was checked absent above.
                        if (!alarmFile.exists()) {
                            FileUtils.copy(downLoadFile, alarmFile);
                        }
                    }

                    // The delegate is read when the runnable runs on the UI thread, so a delegate
                    // cleared by onDetach in between gets no callback.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                delegate.onResourceReady(pic);
                            }
                        }
                    });
                    deleteImagePic(pic);
                } else {
                    updateRepeatGetPicImageCount(context,pic);
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateRepeatGetPicImageCount(context,pic);
            }

        }
    }

    /**
     * Type 0 means the picture came with a URL: on its first failure it becomes type 1, its URL is
     * blanked because downLoadPicFromDevice returns early on a non-empty URL, and it leaves
     * picList for the device path. Type 1 pictures only count retries here.
     */
    private void updateRepeatGetPicImageCount(Context context,DownloadPic pic) {
        if (pic == null) {
            BCLLog.e("pic == null");
            return;
        }
        BCLLog.d(TAG, "downloadPic-onLoadFailed" + pic.getStrId());
        // 类型0：从地址下载失败，改为从设备获取
        if (pic.getType() == 0) {
            pic.setType(1);
            pic.setPicUrl("");
            deleteImagePic(pic);
            downLoadPicFromDevice(context,pic);
        } else {
            if (pic.getCount() >= IMAGE_DOWNLOAD_ERROR_TOTAL) {
                deleteImagePic(pic);
            } else {
                pic.setCount(pic.getCount() + 1);
            }
        }
    }

    /**
     * Synchronized with addDownloadPic so removing the last entry and cancelling the timer cannot
     * interleave with an add that would otherwise see a timer that is about to stop.
     */
    private synchronized void deleteImagePic(DownloadPic pic) {
        if (picList != null) {
            picList.remove(pic);
            BCLLog.d(TAG, "deleteImagePic:" + picList.size());
            if (picList.isEmpty()) {
                cancelPicTimer();
            }
        }
    }

    /**
     * Needs an empty URL, a host and an alarm time; otherwise it returns with the picture not
     * queued in either list.
     */
    public void downLoadPicFromDevice(final Context context,final DownloadPic pic) {
        BCLLog.d(TAG, "downLoadPicFromDevice-start");
        if (pic == null) {
            return;
        }
        pic.setType(1);
        String picUrl = pic.getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            return;
        }

        Host host = pic.getHost();
        if (host == null) {
            return;
        }
        String alarmTime = pic.getAlarmTime();

        if (TextUtils.isEmpty(alarmTime)) {
            return;
        }
        // If parsing fails the calendar stays at the current time; it is used only to choose the
        // device time zone rule.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(alarmTime);
            if (date != null) {
                calendar.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        //此处将报警时间时区做转换
        int nZoneTimeBak = 0;
        int nCurrentZoneTime = 0;

        // When no device time zone is found both offsets stay 0, and only the phone DST term
        // shifts the time.
        TimeZoneDayLightBean deviceTimeZoneBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
        if (deviceTimeZoneBean != null) {
            TimeZone deviceTimeZone = TimeZone.getTimeZone(deviceTimeZoneBean.getTimeZone());
            nZoneTimeBak = deviceTimeZone.getRawOffset();
            nCurrentZoneTime = TimeZone.getDefault().getRawOffset();
        }
        long alarmMillis = TimeUtils.string2Millis(alarmTime);
        // The phone's DST is measured at the alarm time, not now.
        long stime = (alarmMillis + nCurrentZoneTime + (TimeZone.getDefault().getOffset(alarmMillis) - TimeZone.getDefault().getRawOffset()) - nZoneTimeBak) / 1000;
        // The search window is 60 seconds, 30 on each side of the converted alarm time, in epoch
        // seconds.
        long etime = stime + 30;
        stime = stime - 30;
        // The device is cached across calls and looked up again when the host changes or after
        // clearDownloadPicCache.
        if (tdEasyDevice == null || !TextUtils.equals(tdEasyDeviceId, host.getStrId())) {
            tdEasyDeviceId = host.getStrId();
            TDEasySDK tdEasySDK = TDEasySDK.getInstance();
            tdEasyDevice = tdEasySDK.getEasyDevice(host.getStrId());
        }
        if (tdEasyDevice == null) {
            return;
        }
        // A low-power or shut-down device is not queried; the picture was already removed from
        // picList, so it is not retried.
        int deviceWorkState = tdEasyDevice.getDeviceWorkState();
        if (deviceWorkState == UIMacro.WORK_STATE_LOW_POWER
                || deviceWorkState == UIMacro.WORK_STATE_SHUT_DOWN) {
            BCLLog.i("deviceWorkState = " + deviceWorkState);
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() &&
                (pic.getiAlarmTypeId() == 15 ||
                        pic.getiAlarmTypeId() == 19)) {
            //如果是P2PPRO连接，报警类型为人脸相关的则直接使用人脸大图
            String faceAlarmBigFileName = pic.getFaceAlarmBigFileName();
            // Here the face file name is used directly as the picture path without asking the
            // device; an empty name leaves the picture unqueued.
            if (!TextUtils.isEmpty(faceAlarmBigFileName)) {
                pic.setPicturePath(faceAlarmBigFileName);
                addDownloadDevicePic(context, pic);
            }
        } else {
            // The device reports a picture name for this channel within the window; only result 0
            // with a non-empty path queues it, and other results or onError only log.
            tdEasyDevice.getAliAlarmPicNameWithChannelNo(pic.getiChannelNum(), stime, etime, 0,
                    new TDSDKListener.TDDownloadCallBack() {
                        @Override
                        public void onSuccess(int iResult, String strDesc, String strFilePath) {
                            BCLLog.d(TAG, "downLoadPicFromDevice-onSuccess" + pic.getStrId());
                            if (pic == null) {
                                BCLLog.e("pic == null");
                                return;
                            }
                            if (iResult == 0) {
                                if (!TextUtils.isEmpty(strFilePath)) {
                                    pic.setPicturePath(strFilePath);
                                    addDownloadDevicePic(context, pic);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.d(TAG, "downLoadPicFromDevice-errorCode" + pic.getStrId() + "---" + errorCode);
                        }
                    });
        }
    }

    /**
     * Mirrors addDownloadPic for the device queue, with its own reset retry count and the same
     * rule of starting a timer only when none is running.
     */
    public synchronized void addDownloadDevicePic(Context context, DownloadPic pic) {
        if (pic == null) {
            return;
        }
        if (downloadUrlList == null) {
            downloadUrlList = new CopyOnWriteArrayList<>();
        }
        pic.setCount(0);
        if (!downloadUrlList.contains(pic)) {
            downloadUrlList.add(pic);
        }
        if (downloadTask != null && downloadTimer != null) {
            return;
        }
        startDownloadTimer(context);
    }

    /**
     * Same start-immediately, one-second cadence as the pic timer, but on the download timer's own
     * thread.
     */
    private void startDownloadTimer(final Context context) {
        cancelDownloadTimer();
        downloadTask = new TimerTask() {
            @Override
            public void run() {
                downloadPicWithIotId(context);
            }
        };
        downloadTimer = new Timer();
        downloadTimer.schedule(downloadTask, 0, 1 * 1000);
    }

    /**
     * The SDK answers through a callback, so the head entry stays in place until that callback
     * removes it, and ticks before then query the same head again.
     */
    private void downloadPicWithIotId(final Context context) {
        BCLLog.d(TAG, "downloadPicWithIotId-start");
        synchronized (this) {
            if (downloadUrlList == null || downloadUrlList.isEmpty()) {
                cancelDownloadTimer();
                return;
            }
        }
        final DownloadPic pic = downloadUrlList.get(0);
        if (pic == null) {
            // A null head cannot be removed by equality lookup, so it is removed by index.
            downloadUrlList.remove(0);
            return;
        }
        String picturePath = pic.getPicturePath();
        if (TextUtils.isEmpty(picturePath)) {
            deleteDownloadPic(pic);
            return;
        }
        Host host = pic.getHost();
        if (host == null) {
            deleteDownloadPic(pic);
            return;
        }
        int iConnType = host.getiConnType();
        String iotId = pic.getIotId();

        TDDataSDK.getInstance().downloadAlarmPicWithIotId(iConnType, iotId, picturePath, 3,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String strUrl) {
                        BCLLog.d(TAG, "downloadPicWithIotId-onSuccess" + pic.getStrId());

                        if (pic == null) {
                            BCLLog.e("pic == null");
                            return;
                        }
                        // A returned URL moves the picture from the device queue into picList;
                        // because it is now type 1, a later URL failure counts retries there
                        // instead of asking the device again.
                        if (!TextUtils.isEmpty(strUrl)) {
                            pic.setPicUrl(strUrl);
                            deleteDownloadPic(pic);
                            addDownloadPic(context, pic);
                        } else {
                            // An empty URL is treated like a failure and uses the same retry
                            // budget.
                            if (pic.getCount() >= IMAGE_DOWNLOAD_ERROR_TOTAL) {
                                deleteDownloadPic(pic);
                            } else {
                                pic.setCount(pic.getCount() + 1);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.d(TAG, "downloadPicWithIotId-onFailed" + pic.getStrId());
                        if (pic == null) {
                            BCLLog.e("pic == null");
                            return;
                        }
                        if (pic.getCount() >= IMAGE_DOWNLOAD_ERROR_TOTAL) {
                            deleteDownloadPic(pic);
                        } else {
                            pic.setCount(pic.getCount() + 1);
                        }
                    }
                });
    }

    /**
     * Mirrors deleteImagePic for the device queue, stopping the download timer when the last entry
     * leaves.
     */
    private synchronized void deleteDownloadPic(DownloadPic pic) {
        if (downloadUrlList != null) {
            downloadUrlList.remove(pic);
            BCLLog.d(TAG, "deleteDownloadPic:" + downloadUrlList.size());
            if (downloadUrlList.isEmpty()) {
                cancelDownloadTimer();
            }
        }
    }


    /**
     * After clearing, the lists are nulled; the add methods recreate them, so the manager can be
     * used again but with no delegate until one is set.
     */
    public void onDetach() {
        clearDownloadPicCache();
        delegate = null;
        picList = null;
        downloadUrlList = null;
    }

    public void clearDownloadPicCache() {
        cancelPicTimer();
        cancelDownloadTimer();
        if (picList != null) {
            picList.clear();
        }
        if (downloadUrlList != null) {
            downloadUrlList.clear();
        }
        // Dropping the cached device makes the next device request look it up again from the SDK.
        tdEasyDevice = null;
    }

    /**
     * Both fields are nulled so the add methods see the timer as stopped; purge removes the
     * cancelled task from the timer's queue.
     */
    private void cancelPicTimer() {
        if (picTask != null) {
            picTask.cancel();
            picTask = null;
        }
        if (picTimer != null) {
            picTimer.cancel();
            try {
                picTimer.purge();
            } catch (Exception e) {
                e.printStackTrace();
            }
            picTimer = null;
        }
    }

    private void cancelDownloadTimer() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (downloadTimer != null) {
            downloadTimer.cancel();
            try {
                downloadTimer.purge();
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadTimer = null;
        }
    }

    public void setDownloadDelegate(DownloadDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Called on the UI thread once a picture's file has been saved to its path.
     */
    public interface DownloadDelegate {
        /**
         * 下载好图片返回图片指针
         * @param pic
         */
        void onResourceReady(DownloadPic pic);
    }


    private DownloadImageManager() {

    }

    // 设置最大消耗的空间
    private static final long MAX_SIZE = 300 * 1024 * 1024; // 300MB
    // 设置剩余的空间
    private static final long remainFileSize = 250 * 1024 * 1024; // 250MB
    // 设置最小空间
    private static final long MIN_SPACE = 500 * 1024 * 1024; // 500MB

    /**
     * Set by deleteBySizeFiles to the folder total and lowered by deleteFiles on each deletion;
     * shared across recursive calls so deletions inside a subfolder also end the outer loop.
     */
    private long currentSize;

    /**
     * 检测存储空间
     * @return
     */
    public boolean checkSpaceFull() {

        // 使用最小空间来进行存储
        try {
            // Reports full only when external free space is below 500 MB; if reading the size
            // throws, it reports not full.
            Long externalAvailableSize = SDCardUtils.getExternalAvailableSize();
            if (externalAvailableSize < MIN_SPACE) {// 当可用空间小于最小空间的时候.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * 清除
     * @param file
     */
    public void deleteBySizeFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Trimming starts only above 300 MB and then deletes down to 250 MB, so a 320 MB folder
        // loses at least its oldest 70 MB.
        currentSize = getFolderSize(file);
        if (currentSize <= MAX_SIZE) {// 不需要清除
            return;
        }
        deleteFiles(file);
    }

    private void deleteFiles(File file) {
        try {
            // 将文件进行排序 --- 由远及近的顺序
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                Arrays.sort(listFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                    }
                });
                for (File file2 : listFiles) {
                    if (file2 == null) {
                        continue;
                    }

                    if (file2.isFile()) {
                        long length = file2.length();
                        if (file2.delete()) {
                            currentSize -= length;
                            BCLLog.d("deleteBySizeFiles", "currentSize = " + currentSize + "---remainFileSize =" + remainFileSize + "---length = " + length);
                        }
                        if (currentSize <= remainFileSize) {// 不需要清除了
                            return;
                        }
                    } else if (file2.isDirectory()) {
                        // 如果该文件是文件夹 ----- 继续查找
                        long length = file2.length();
                        BCLLog.d("deleteBySizeFiles", "currentSize = " + currentSize + "---remainFileSize =" + remainFileSize + "---length = " + length);
                        File[] listFiles2 = file2.listFiles();
                        // An empty subfolder is deleted outright; a non-empty one is cleaned
                        // recursively with the same size target.
                        if (listFiles2 != null && listFiles2.length == 0 && file2.delete()) {
                            currentSize -= length;
                        }
                        if (currentSize <= remainFileSize) {// 不需要清除了
                            return;
                        }
                        deleteFiles(file2);// 继续清除文件
                    }

                    // After a subfolder has been cleaned, it is removed if that left it empty; for
                    // plain files listFiles returns null and nothing happens.
                    File[] listFiles2 = file2.listFiles();
                    if (listFiles2 != null && listFiles2.length == 0) {
                        file2.delete();
                    }
                    if (currentSize <= remainFileSize) {// 不需要清除了
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 计算文件夹总大小
    private long getFolderSize(File f) {
        // Sums file lengths recursively, treating every non-file entry as a folder; a folder whose
        // listing fails adds 0.
        long size = 0;
        File[] flist = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isFile()) {
                    size = size + flist[i].length();
                } else {
                    size = size + getFolderSize(flist[i]);
                }
            }
        }
        return size;
    }


}
