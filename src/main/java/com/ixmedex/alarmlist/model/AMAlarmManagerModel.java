/*
 * Model for the alarm list that extends BaseModelContract to satisfy the contract's two fetch
 * methods. Both bodies are empty as written, so they neither start a request nor call back through
 * the supplied NetCallback.
 */
package com.ixmedex.alarmlist.model;

import com.ixmedex.alarmlist.contract.AMAlarmManagerContract;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * Description:最近的通知列表数据获取类
 */

public class AMAlarmManagerModel extends BaseModelContract implements AMAlarmManagerContract.Model {

    @Override
    public void getAlarmListInfo(List<Host> selectZnodeHosts, int alarmTypeId, List<Channel> selectedChannels, int PAGE, int PAGE_SIZE,
                                 String start,
                                 String end, NetCallback netCallback) {

    }

    @Override
    public void getAliAlarmMessageList(NetCallback netCallback) {

    }
}
