/*
 * Presenter for the sort screen. getAllListData maps hosts or favorite groups to DeviceManagerBean
 * rows in input order, and saveDeviceDataToLocal hands the rows' ids, in their current order, to
 * DeviceManagerUtils under the matching tab. Context and view are held until onDetach clears both,
 * after which isViewAttach reports false.
 */
package com.belrotor.selfsort.presenter;

import android.content.Context;

import com.belrotor.selfsort.bean.DeviceManagerBean;
import com.belrotor.selfsort.contract.DMDeviceManagerViewContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class DMDeviceManagerViewPresenter implements DMDeviceManagerViewContract.Presenter {

    private Context context;
    private DMDeviceManagerViewContract.View view;

    public DMDeviceManagerViewPresenter(Context context, DMDeviceManagerViewContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
        this.context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public ArrayList<DeviceManagerBean> getAllListData(int deviceTab, List<Host> devicesList, List<GroupInfo> favoritesList) {
        // Null inputs are treated as empty, so the method always returns a list, possibly empty,
        // and never null.
        if (devicesList == null) {
            devicesList = new ArrayList<>();
        }
        if (favoritesList == null) {
            favoritesList = new ArrayList<>();
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getAllListData start params: deviceTab=" + deviceTab + ", devicesList=" + devicesList + ", favoritesList=" + favoritesList);
        ArrayList<DeviceManagerBean> data = new ArrayList<>();
        // A deviceTab other than 0 or 1 produces an empty list.
        if (deviceTab == 0) {
            for (int i = 0; i < devicesList.size(); i++) {
                Host host = devicesList.get(i);
                // Null entries are skipped, so row indices can be lower than the source indices.
                if (host == null) continue;
                DeviceManagerBean dmb = new DeviceManagerBean();
                String strId = host.getStrId();
                dmb.setId(strId);
                String deviceName = host.getStrCaption();
                dmb.setDeviceName(deviceName);
                // Hosts of connection type DNK always count as one channel, whatever channel count
                // they report; the activity sums these values for its total.
                if(host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()){
                    dmb.setiChannelCount(1);
                }else{
                    dmb.setiChannelCount(host.getiChannelCount());
                }
                data.add(dmb);
            }
        } else if (deviceTab == 1) {
            // Group rows get only an id and a name; no channel count is set.
            for (int i = 0; i < favoritesList.size(); i++) {
                GroupInfo info = favoritesList.get(i);
                if (info == null) continue;
                DeviceManagerBean dmb = new DeviceManagerBean();
                String id = info.getGroup_id();
                dmb.setId(id);
                String deviceName = info.getGroup_name();
                dmb.setDeviceName(deviceName);
                data.add(dmb);
            }
        }
        BCLLog.i("\u3010BCLI-DeviceModule\u3011", "getAllListData end result:" + data.toString());
        return data;
    }

    @Override
    public void saveDeviceDataToLocal(int deviceTab, List<DeviceManagerBean> data) {
        // Ids keep the list's current order, which is the dragged order, and null beans are
        // skipped; a null list throws NullPointerException at the loop.
        ArrayList<String> ids = new ArrayList<>();
        for (DeviceManagerBean dmb : data) {
            if(dmb == null) continue;
            ids.add(dmb.getId());
        }
        // Tabs other than 0 and 1 save nothing.
        if (deviceTab == 0) {
            // 记录设备的排序信息
            DeviceManagerUtils.getInstance().saveDeviceSortToLocal(ids);
        } else if (deviceTab == 1) {
            // 记录收藏夹排序信息
            DeviceManagerUtils.getInstance().saveFavoriteSortToLocal(ids);
        }
    }
}
