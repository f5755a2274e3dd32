/*
 * Saves recordings one at a time on a lazily created single-thread executor held by a
 * double-checked singleton. Each queued RecordRunnable calls AlbumDownloadUtil.saveRecorderAlbum
 * with its path, name and password and the hint flag as it is when the task runs.
 */
package com.mobile.commonlibrary.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordSingleThreadExecutor {
    /**
     * volatile lets the double-checked read in getInstance see a fully built instance.
     */
    private volatile static RecordSingleThreadExecutor uniqueInstance;
    private ExecutorService cachedThreadPool;
    private boolean isShowVideoSaveHint;

    /**
     * 获取单例
     */
    public static RecordSingleThreadExecutor getInstance() {
        // 双重检查
        if (uniqueInstance == null) {
            //类对象加锁
            synchronized (RecordSingleThreadExecutor.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new RecordSingleThreadExecutor();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 在单线程池中保存录像
     *
     * @param path
     * @param recordName
     * @param password
     */

    public void saveRecordRunnable(String path, String recordName, String password) {
        // Created on the first save; tasks then run one after another in submission order.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new RecordRunnable(path, recordName, password));
    }

    class RecordRunnable implements Runnable {
        private String path;
        private String fileName;
        private String password;

        public RecordRunnable(String path, String fileName, String password) {
            this.path = path;
            this.fileName = fileName;
            this.password = password;
        }

        @Override
        public void run() {
            // Reads isShowVideoSaveHint when the task runs, not when it was queued, so a later
            // setter call also affects tasks still waiting.
            AlbumDownloadUtil.getInstance().saveRecorderAlbum(path, fileName, isShowVideoSaveHint, password);
        }
    }


    public void isShowVideoSaveHint(boolean isShow) {
        isShowVideoSaveHint = isShow;
    }
}
