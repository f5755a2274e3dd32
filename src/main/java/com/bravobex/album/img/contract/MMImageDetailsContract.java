/*
 * Groups the model, presenter and view interfaces of the image details screen so that each side
 * depends only on these contracts. The presenter declares calls that delete records by id, by
 * download id or by path, plus two calls that take image and path arguments. The view shows the
 * share-and-save dialog and supplies the file name, its activity and messages.
 */
package com.bravobex.album.img.contract;

import android.app.Activity;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMImageDetailsContract {

    interface MMImageDetailsActivityModel {

    }

    interface MMImageDetailsActivityPresenter extends ImpBasePresenter {

        /**
         * 通过recordFile 删除已分享下载记录
         *
         * @param fileId （recordFile 的id）
         */
        int deleteRecordFile(int fileId);

        /**
         * 通过fileId 删除下载记录
         *
         * @param downLoadFileID （fileId）
         */
        int deleteDownLoadRecordByID(String downLoadFileID);

        /**
         * 通过文件路径删除分享记录
         */
        int deleteRecordFileByPath(String strFileName);

        /**
         * 转换且分享
         */
        void startTransSdvToMp4(String strFileName, String strImage, String oldPath, String filePath, int type);

        /**
         * Takes the image, the old path and a type, but not the file name and new path that
         * startTransSdvToMp4 also receives.
         */
        void sdvToMp4(String strImage, String oldPath, int type);

    }

    interface MMImageDetailsView extends ImpBaseView {
        /**
         * 显示分享和保存弹出框
         *
         * @param fileName 文件名
         * @param time     有效期
         * @param maxTime  最大次数
         */
        void showShareAndSaveDecryptDialog(String fileName, String time, String maxTime, String authtype, int type);

        /**
         * 文件名称
         */
        String getFileName();


        /**
         * 获取上下文件对象
         */
        Activity getActivity();

        void showMessage(String message);
    }


}
