/*
 * Declares the album screen's roles: the model loads hosts and recorded files and deletes files,
 * the view provides its context and activity, and the presenter loads, deletes, shares and splits
 * files into photos and videos.
 */
package com.bravobex.album.album.contract;

import android.app.Activity;
import android.content.Context;

import com.bravobex.album.bean.ShareType;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public interface MMAlbumContract {
    interface MMAlbumModel{
        List<Host> getAllHostList(Context context);

        ArrayList<RecodeFile> getAllFile();

        int deleteFile(int operType);
    }

    interface MMAlbumView extends ImpBaseView {
        Context getContext();

        Activity getActivity();

        /**
         * The callback carries no data, so the view reads the loaded files back through the
         * presenter's photo and video getters.
         */
        void getRecordFileSuccess();
    }

    interface MMAlbumPresenter extends ImpBasePresenter {
        void getAllFile();

        void deleteItems(List<RecodeFile> items);

        List<ShareType> getShareTypes();

        ArrayList<RecodeFile> getPhotoFiles();

        ArrayList<RecodeFile> getVideoFiles();
    }
}
