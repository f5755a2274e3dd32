/*
 * Builds the list of fisheye mounting positions, each with its display modes, and stores and loads
 * the chosen mount and display mode for each host and channel pair. A lazily created singleton
 * holds one shared placement list. initPlaceInfo clears that list and refills it with ceiling,
 * wall and floor mounts, attaching to each the display modes from addScreenDisplay.
 * getPlaceAndShow and savePlaceAndShow use a separate path: they read and write a JSON-serialized
 * PMFishEyeSaveInfo in the "spUtils" local sandbox, keyed by host and channel ids, and never touch
 * the list. clearPlaceInfo empties the shared list but keeps the same list object.
 */
package com.dradatro.menu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.bean.PMFishEyePlaceInfo;
import com.dradatro.bean.PMFishEyeSaveInfo;
import com.dradatro.bean.PMFishEyeShowInfo;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * @Description:鱼眼安装状态 存 取
 */
public class PMFishEyePlaceUtil {

    private static PMFishEyePlaceUtil instance;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static PMFishEyePlaceUtil getInstance() {
        if (instance == null) {
            synchronized (PMFishEyePlaceUtil.class) {
                if (instance == null) {
                    instance = new PMFishEyePlaceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every caller of the singleton shares this list. initPlaceInfo refills the same object, so a
     * reference returned earlier sees the new contents, while setPlaceList can swap in a different
     * list.
     */
    private ArrayList<PMFishEyePlaceInfo> mPlaceList;

    //安装状态
    public ArrayList<PMFishEyePlaceInfo> initPlaceInfo(Context context) {

        // The list is created before the context check, so this method never returns null, even
        // after setPlaceList(null).
        if (mPlaceList == null) {
            mPlaceList = new ArrayList<>();
        }

        // Without a context the list comes back unchanged: empty on a first call, or still holding
        // the entries from an earlier fill.
        if (context == null){
            BCLLog.e("context == null");
            return mPlaceList;
        }

        // Clearing before adding keeps repeated calls at three entries instead of appending
        // duplicates.
        mPlaceList.clear();

        // The last argument marks the default choice; only the ceiling mount starts as true.
        mPlaceList.add(new PMFishEyePlaceInfo(BCLStringUtils.getString(R.string.pbm_fisheye_top_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, R.drawable.pm_fisheye_top_mounted, true));
        mPlaceList.add(new PMFishEyePlaceInfo(BCLStringUtils.getString(R.string.pbm_fisheye_wall_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_WALL, R.drawable.pm_fisheye_wall_mounted, false));
        mPlaceList.add(new PMFishEyePlaceInfo(BCLStringUtils.getString(R.string.pbm_fisheye_table_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_FLOOR, R.drawable.pm_fisheye_table_mounted, false));


        for (int i = 0; i < mPlaceList.size(); i++) {
            PMFishEyePlaceInfo fishEyePlaceInfo = mPlaceList.get(i);

            //为不同的安装方式 添加不同的显示方式
            if (fishEyePlaceInfo != null) {
                // addScreenDisplay returns an empty list only when context is null, which is
                // already ruled out above, so each mount receives its display list here.
                ArrayList<PMFishEyeShowInfo> showList = addScreenDisplay(context, fishEyePlaceInfo.getModelType());
                if(showList != null && !showList.isEmpty()){
                    fishEyePlaceInfo.setDisplayList(showList);
                }
            }

            mPlaceList.set(i, fishEyePlaceInfo);
        }
        return mPlaceList;
    }

    private ArrayList<PMFishEyeShowInfo> addScreenDisplay(Context context, FishEyeSDKMacro.FishEyePlaceType modelType) {
        ArrayList<PMFishEyeShowInfo> list = new ArrayList<>();
        if (context == null){
            return list;
        }
        // Any type other than PLACE_WALL, including null, takes the else branch, so ceiling and
        // floor get the same four modes. In both lists only the first (fish) mode is marked as the
        // default.
        if (modelType == FishEyeSDKMacro.FishEyePlaceType.PLACE_WALL){
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_fisheyelinear), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, R.drawable.pm_fisheye_fish, true));
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_overall), FishEyeSDKMacro.FishEyeShowType.TYPE_LAT, R.drawable.pm_fisheye_overall, false));
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_overall3ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_LAT_3PTZ, R.drawable.pm_fisheye_fisheye3ptz, false));

        } else {
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_fisheyelinear), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, R.drawable.pm_fisheye_fish, true));
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_3601ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_360_1PTZ, R.drawable.pm_fisheye_3601ptz, false));
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_2180), FishEyeSDKMacro.FishEyeShowType.TYPE_180, R.drawable.pm_fisheye_2180, false));
            list.add(new PMFishEyeShowInfo(BCLStringUtils.getString(R.string.pbm_fisheye_fisheye3ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ, R.drawable.pm_fisheye_overall3ptz, false));

        }
        return list;
    }

    /**
     * Null until initPlaceInfo or setPlaceList has run.
     */
    public ArrayList<PMFishEyePlaceInfo> getPlaceList() {
        return mPlaceList;
    }

    public void setPlaceList(ArrayList<PMFishEyePlaceInfo> placeList) {
        this.mPlaceList = placeList;
    }

    /**
     * 获取安装状态和显示状态
     */
    public PMFishEyeSaveInfo getPlaceAndShow(Host host, Channel channel) {

        if (host==null || channel==null) {
            BCLLog.e("host == null || channel == null");
            return new PMFishEyeSaveInfo();
        }

        // The key is a fixed prefix followed by the host id and then the channel id with no
        // separator; for example host "12" and channel "3" give Fish_Eye_Place_back123.
        String key = "Fish_Eye_Place_back" + host.getStrId() + channel.getStrId();
        String value = TDLocalSandboxManage.getInstance("spUtils").getString(key);

        // Unlike the null-argument path, the parsed object is returned with no fallback, so
        // callers must handle whatever the parser yields for a missing or empty stored value.
        PMFishEyeSaveInfo model = JSON.parseObject(value, PMFishEyeSaveInfo.class);
        return model;
    }

    /**
     * 存取安装状态和 画面显示状态
     */
    public void savePlaceAndShow(Host host, Channel channel, FishEyeSDKMacro.FishEyePlaceType modelType,FishEyeSDKMacro.FishEyeShowType showType) {
        try {

            // showType may be null; only host, channel and modelType are required.
            if (host==null || channel==null || modelType==null) {
                BCLLog.e("host == null || channel == null");
                return;
            }

            // Uses the same key format as getPlaceAndShow, so what is saved here is what that
            // method reads back, replacing any earlier record for the pair.
            String key = "Fish_Eye_Place_back" + host.getStrId() + channel.getStrId();
            PMFishEyeSaveInfo model = new PMFishEyeSaveInfo();
            model.setPlaceType(modelType);
            model.setShowType(showType);
            String savePlaceStr = JSON.toJSONString(model);
            if (TextUtils.isEmpty(savePlaceStr)) {
                BCLLog.e("TextUtils.isEmpty(savePlaceStr)");
                return;
            }
            TDLocalSandboxManage.getInstance("spUtils").put(key, savePlaceStr);

        } catch (Exception e) {
            // Exceptions from serialization or storage are printed and swallowed, so the caller
            // gets no signal that the save failed.
            e.printStackTrace();
        }
    }

    /**
     * 清除安装和显示类型状态
     */
    public void clearPlaceInfo() {
        // Empties the shared list without replacing it, so every reference obtained from
        // getPlaceList or initPlaceInfo also becomes empty.
        if (mPlaceList != null) {
            mPlaceList.clear();
        }
    }

}
