/*
 * Declares the search-page MVP contract. The presenter loads all record files or runs a date-range
 * and type search, renames files for display and checks a time range. The view receives the
 * resulting file list, and the model runs the range query synchronously.
 */
package com.bravobex.album.search.contract;

import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：搜索页
 */
public interface MMSearchActivityContract {
    interface MMSearchActivityView extends ImpBaseView{
        //录像文件查询返回成功
        void getRecordFileSuccess(List<RecodeFile> files);
    }
    interface MMSearchActivityPresenter extends ImpBasePresenter{
        //获取全部录像文件
        public void getAllFile();
        //获取高级录像文件
        Observable<List<RecodeFile>> getSeniorSearch(String startDateTime, String endDateTime, String[] strSupportDataType);
        //重新赋值显示内容
        void reloadData(List<RecodeFile> files);
        //时间段查询
        boolean getCurrentTime(String startTime, String endTime);
    }
    interface MMSearchActivityModel{
        //高级录像文件查询
        public ArrayList<RecodeFile> getSeniorSearch(String startDateTime, String endDateTime, String[] strSupportDataType);
    }
}
