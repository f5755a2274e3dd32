/*
 * Builds and caches the fisheye mounting choices offered to the user, and stores the chosen
 * mounting and display type for each host and channel. initPlaceInfo fills one shared list with
 * three mounting entries. Each entry carries the display modes produced by addScreenDisplay.
 * getPlaceList, setPlaceList and clearPlaceInfo read, replace or empty that same list.
 * savePlaceAndShow writes the chosen pair as JSON into the "spUtils" sandbox store, and
 * getPlaceAndShow reads it back under the same key.
 */
package com.garsavia.menu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.garsavia.realply.bean.FishEyePlaceInfo;
import com.garsavia.realply.bean.FishEyeSavePlaceInfo;
import com.garsavia.realply.bean.FishEyeShowInfo;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class FishEyePlaceInfoUtil {

    private static FishEyePlaceInfoUtil instance;

    /**
     * Creates the single instance on first call. The second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static FishEyePlaceInfoUtil getInstance() {
        if (instance == null) {
            synchronized (FishEyePlaceInfoUtil.class) {
                if (instance == null) {
                    instance = new FishEyePlaceInfoUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Shared mutable list handed out by initPlaceInfo and getPlaceList. Callers receive this same
     * object, so their changes, and any later clear or rebuild here, are seen by every holder.
     */
    private ArrayList<FishEyePlaceInfo> mPlaceList;

    /**
     * Rebuilds the mounting list and returns it. Labels are looked up once when the entries are
     * built, so changed string values only appear after another call.
     */
    public ArrayList<FishEyePlaceInfo> initPlaceInfo(Context context){
        if (mPlaceList == null){
            mPlaceList = new ArrayList<>();
        }

        // Without a context the list is returned as it stands: empty on a first call, or still
        // holding the entries of an earlier build.
        if (context == null){
            BCLLog.e("context == null");
            return mPlaceList;
        }

        // Clearing first keeps repeated calls at exactly three entries: ceiling, wall, floor, in
        // that order. Only the ceiling entry passes true as the last constructor argument.
        mPlaceList.clear();
        mPlaceList.add(new FishEyePlaceInfo(BCLStringUtils.getString(R.string.rpm_fisheye_top_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, R.drawable.rm_fisheye_top_mounted, true));
        mPlaceList.add(new FishEyePlaceInfo(BCLStringUtils.getString(R.string.rpm_fisheye_wall_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_WALL, R.drawable.rm_fisheye_wall_mounted, false));
        mPlaceList.add(new FishEyePlaceInfo(BCLStringUtils.getString(R.string.rpm_fisheye_table_mounted), FishEyeSDKMacro.FishEyePlaceType.PLACE_FLOOR, R.drawable.rm_fisheye_table_mounted, false));

        for (int i = 0; i < mPlaceList.size(); ++i) {
            FishEyePlaceInfo placeInfo = mPlaceList.get(i);
            if (placeInfo != null) {
                ArrayList<FishEyeShowInfo> fishEyeShowInfos = addScreenDisplay(context, placeInfo.getModelType());
                // addScreenDisplay is only empty when the context is null, which was excluded
                // above, so every entry here receives a display list.
                if (fishEyeShowInfos != null && !fishEyeShowInfos.isEmpty()){
                    placeInfo.setDisplayList(fishEyeShowInfos);
                }
            }
            mPlaceList.set(i, placeInfo);
        }

        return mPlaceList;
    }

    /**
     * Returns a fresh list of display modes for one mounting type. Its first item is always the
     * plain fisheye view, passed true.
     */
    private ArrayList<FishEyeShowInfo> addScreenDisplay(Context context, FishEyeSDKMacro.FishEyePlaceType animModelType){
        ArrayList<FishEyeShowInfo> showList = new ArrayList<>();

        if (context == null){
            return showList;
        }

        // Wall mounting gets three modes. Ceiling, floor and any other value fall to the else
        // branch and get four; for example PLACE_FLOOR yields fish, 360 1PTZ, 180 and fish 3PTZ.
        if (animModelType == FishEyeSDKMacro.FishEyePlaceType.PLACE_WALL){
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_fisheyelinear), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, R.drawable.rm_fisheye_fish, true));
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_overall), FishEyeSDKMacro.FishEyeShowType.TYPE_LAT, R.drawable.rm_fisheye_overall, false));
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_overall3ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_LAT_3PTZ, R.drawable.rm_fisheye_fisheye3ptz, false));
        }else {
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_fisheyelinear), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, R.drawable.rm_fisheye_fish, true));
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_3601ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_360_1PTZ, R.drawable.rm_fisheye_3601ptz, false));
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_2180), FishEyeSDKMacro.FishEyeShowType.TYPE_180, R.drawable.rm_fisheye_2180, false));
            showList.add(new FishEyeShowInfo(BCLStringUtils.getString(R.string.rpm_fisheye_fisheye3ptz), FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ, R.drawable.rm_fisheye_overall3ptz, false));
        }

        return showList;
    }

    public ArrayList<FishEyePlaceInfo> getPlaceList() {
        return mPlaceList;
    }

    /**
     * Replaces the shared reference rather than copying it, so lists returned earlier no longer
     * follow this instance's state.
     */
    public void setPlaceList(ArrayList<FishEyePlaceInfo> placeList) {
        this.mPlaceList = placeList;
    }

    /**
     * A null host or channel yields a new default object instead of a stored one. Otherwise the
     * stored string is parsed as-is, with no check that anything was saved.
     */
    public FishEyeSavePlaceInfo getPlaceAndShow(Host host, Channel channel){
        if (host == null || channel == null){
            BCLLog.e("host == null || channel == null");
            return new FishEyeSavePlaceInfo();
        }

        // The key joins the host and channel ids with no separator. savePlaceAndShow must build it
        // the same way for the saved value to be found.
        String savePlaceKey = "Fish_Eye_Place" + host.getStrId() + channel.getStrId() ;
        String savePlaceStr = TDLocalSandboxManage.getInstance("spUtils").getString(savePlaceKey);
        return JSON.parseObject(savePlaceStr, FishEyeSavePlaceInfo.class);
    }

    public void savePlaceAndShow(Host host, Channel channel, FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType){
        // Any exception inside, including one from serialising or storing, is printed and
        // swallowed, so the caller gets no failure signal.
        try {
            if (host == null || channel == null || placeType == null) {
                BCLLog.e("host == null || channel == null");
                return;
            }

            String savePlaceKey = "Fish_Eye_Place" + host.getStrId() + channel.getStrId();
            FishEyeSavePlaceInfo fishEyeSavePlaceInfo = new FishEyeSavePlaceInfo();
            fishEyeSavePlaceInfo.setPlaceType(placeType);
            // fishEyeShowType may be null and is saved that way; only the place type is required
            // above.
            fishEyeSavePlaceInfo.setShowType(fishEyeShowType);

            String savePlaceStr = JSON.toJSONString(fishEyeSavePlaceInfo);
            if (TextUtils.isEmpty(savePlaceStr)) {
                BCLLog.e("TextUtils.isEmpty(savePlaceStr)");
                return;
            }

            TDLocalSandboxManage.getInstance("spUtils").put(savePlaceKey, savePlaceStr);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Empties the list in place, so references obtained from initPlaceInfo or getPlaceList also
     * become empty until the next initPlaceInfo refills it.
     */
    public void clearPlaceInfo(){
        if (mPlaceList!=null){
            BCLLog.e("LocaleChangeReceiver", "clear mPlaceList");
            mPlaceList.clear();
        }
    }
}
