/*
 * Gives the album presenter access to recorded files and hosts by passing each call straight to
 * the shared TDDataSDK instance, with no caching or filtering of its own.
 */
package com.bravobex.album.album.model;

import android.content.Context;

import com.bravobex.album.album.contract.MMAlbumContract;
import com.bravobex.album.album.presenter.MMAlbumPresenter;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 相册model
 */
public class MMAlbumModel implements MMAlbumContract.MMAlbumModel {
    private MMAlbumPresenter mMMAlbumPresenter;

    public MMAlbumModel(MMAlbumPresenter presenter) {
        mMMAlbumPresenter = presenter;
    }

    @Override
    public ArrayList<RecodeFile> getAllFile() {
        return TDDataSDK.getInstance().getAllRecordFiles();
    }

    @Override
    public int deleteFile(int iId) {
        // Returns the SDK's int result unchanged; the presenter's delete loop does not read it.
        return TDDataSDK.getInstance().deleteRecordFile(iId);
    }

    @Override
    public List<Host> getAllHostList(Context mContext) {
        return TDDataSDK.getInstance().getHosts();
    }
}
