/*
 * Thin model that forwards search-page queries to the TDDataSDK singleton: a date-range and type
 * search, the host list with its channels, and all record files. Each call runs synchronously on
 * the caller's thread and returns the SDK's result directly.
 */
package com.bravobex.album.search.model;

import com.bravobex.album.search.contract.MMSearchActivityContract;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：搜索页Model
 */
public class MMSearchActivityModel implements MMSearchActivityContract.MMSearchActivityModel {


    public MMSearchActivityModel() {
    }

    /**
     * 高级录像文件查询
     */
    @Override
    public ArrayList<RecodeFile> getSeniorSearch(String startDateTime,
                                                 String endDateTime,String[] strSupportDataType) {
        ArrayList<RecodeFile> list = TDDataSDK.getInstance().getSeniorSearch(startDateTime,endDateTime,strSupportDataType);
        return list;
    }
    //获取全部Host和Channel数据
    public List<Host> getAllHostList(){
        return TDDataSDK.getInstance().getHosts();
    }


    //获取全部录像文件
    public ArrayList<RecodeFile> getAllRecordFiles() {
        return TDDataSDK.getInstance().getAllRecordFiles();
    }
}
