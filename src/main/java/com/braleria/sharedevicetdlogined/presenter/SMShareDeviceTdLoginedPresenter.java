/*
 * Presenter for the sharing screen. It looks up a Host by id in TDDataSDK and hands it to the
 * view. It decides whether a share limit applies from the host's connection type and a value read
 * from app config. It checks that limit by fetching each channel's shared users from the SDK and
 * comparing the counts with the config value. Missing input, a null reply or an SDK error all
 * resolve as allowed. The progress dialog opens before the async request and closes in its
 * callbacks.
 */
package com.braleria.sharedevicetdlogined.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.sharedevicetdlogined.contract.SMShareDeviceTdLoginedContract;
import com.braleria.sharedevicetdlogined.model.SMShareDeviceTdLoginedModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: <Td登陆的设备分享界面相关的MVP中的Presenter><br>
 */
public class SMShareDeviceTdLoginedPresenter implements SMShareDeviceTdLoginedContract.SMShareDeviceLoginedPresenter{

    /**
     * Returned by getLimitShareNum only when the context, id or host is missing.
     */
    private static final int DEFAULT_LIMIT_SHARE_NUM = 8;//默认设备分享次数的最大分享限制数

    private SMShareDeviceTdLoginedContract.SMShareDeviceLoginedView mView;
    private SMShareDeviceTdLoginedContract.SMShareDeviceLoginedModel model;

    public SMShareDeviceTdLoginedPresenter(SMShareDeviceTdLoginedContract.SMShareDeviceLoginedView mView) {
        this.mView = mView;
        this.model=new SMShareDeviceTdLoginedModel();
    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    //获取设备通道信息
    @Override
    public void getHostChannels(String strID) {
        // Each guard returns without telling the view, so getHostChannelsSuccess fires only when a
        // host is found.
        if (null == mView) {
            return;
        }
        if (TextUtils.isEmpty(strID)) {
            return;
        }
        Host mHost=TDDataSDK.getInstance().getHostById(strID);
        if (null == mHost) {
            return;
        }
        mView.getHostChannelsSuccess(mHost);
    }

    //是否需要做最大分享链接限制数
    @Override
    public boolean isNeedLimitShareNum(Context context,String strID) {
        if (null == context) {
            return false;
        }
        if (TextUtils.isEmpty(strID)) {
            return false;
        }
        Host mHost=TDDataSDK.getInstance().getHostById(strID);
        if (null == mHost) {
            return false;
        }
        // Only hosts connected by P2PPRO are limited.
        if(mHost.getiConnType()!= ConnType.P2PPRO.getValue()){
            return false;
        }
        int maxShareUser= AppUtils.getP2PV3ShareLimitNumConfig(context);
        // A config value of -1 means no limit is set.
        if(maxShareUser==-1){
            return false;
        }
        return true;
    }

    //获取最大分享链接数
    @Override
    public int getLimitShareNum(Context context,String strID) {
        if (null == context) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        if (TextUtils.isEmpty(strID)) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        Host mHost=TDDataSDK.getInstance().getHostById(strID);
        if (null == mHost) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        // Once the host exists, the config value comes back unchanged, including -1, so the
        // default is used only for the guard cases above.
        int maxShareUser= AppUtils.getP2PV3ShareLimitNumConfig(context);
        return maxShareUser;
    }

    //校验每个通道的累计分享人数是否小于最大限制
    @Override
    public void checkNumIsCanShare(Context context,String hostId, List<Channel> channels, SMShareDeviceTdLoginedContract.CheckNumIsCanShareCallBack checkNumIsCanShareCallBack) {
        // With no callback there is no way to report a result, so the method returns before the
        // dialog opens.
        if(null==checkNumIsCanShareCallBack){
            BCLLog.e("checkNumIsCanShareCallBack == null");
            return;
        }
        if(null==mView){
            BCLLog.e("mView == null");
            // A missing view or channel list counts as allowed, so a gap in the screen's state
            // does not block sharing.
            checkNumIsCanShareCallBack.isCanShare(true);
            return;
        }
        if(null==channels){
            BCLLog.e("channels == null");
            checkNumIsCanShareCallBack.isCanShare(true);
            return;
        }
        // Opened here; closed in onSuccess after its null checks, or in onError.
        mView.showMyProgressDialog();
        // The reply comes back asynchronously, so every result goes through the callback, not a
        // return value.
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jArray) {
                if(null==mView){
                    BCLLog.e("mView == null");
                    if(null!=checkNumIsCanShareCallBack){
                        checkNumIsCanShareCallBack.isCanShare(true);
                    }
                    return;
                }
                if(null==channels){
                    BCLLog.e("channels == null");
                    if(null!=checkNumIsCanShareCallBack){
                        checkNumIsCanShareCallBack.isCanShare(true);
                    }
                    return;
                }
                mView.hiddenProgressDialog();
                if(null==jArray){
                    if(null!=checkNumIsCanShareCallBack){
                        checkNumIsCanShareCallBack.isCanShare(true);
                    }
                    return;
                }
                try {
                    //检查已有的分享通道数累计分享人数
                    for(int i=0;i<jArray.length();i++){
                        JSONObject mJSONObject = jArray.optJSONObject(i);
                        if (mJSONObject != null) {
                            // Each reply entry is matched to a channel through channelNum + 1
                            // against getiNum. For example, an entry with channelNum 2 matches the
                            // channel whose iNum is 3.
                            int channelNum = mJSONObject.optInt("channelNum") + 1;
                            for(int k=0;k<channels.size();k++){
                                Channel channel=channels.get(k);
                                if(null==channel){
                                    continue;
                                }
                                if (channel.getiNum() == channelNum) {
                                    JSONArray mJSONArray = mJSONObject.optJSONArray("users");
                                    // A channel is full when its user count reaches the limit.
                                    // With a limit of 8, an entry listing 8 users gives false, and
                                    // one listing 7 lets the loop go on. The config is read again
                                    // for each match.
                                    if(null!=mJSONArray&&mJSONArray.length()>=AppUtils.getP2PV3ShareLimitNumConfig(context)){
                                        //已达到最大分享链接，不可继续分享
                                        if(null!=checkNumIsCanShareCallBack){
                                            checkNumIsCanShareCallBack.isCanShare(false);;
                                        }
                                        // The first full channel ends the check with false; later
                                        // entries are not looked at.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when no matched channel was at its limit.
                if(null!=checkNumIsCanShareCallBack){
                    checkNumIsCanShareCallBack.isCanShare(true);;
                }
            }

            @Override
            public void onError(int i) {
                // The error code is not examined; any SDK failure closes the dialog and allows
                // sharing.
                if(null!=mView){
                    mView.hiddenProgressDialog();
                }
                if(null!=checkNumIsCanShareCallBack){
                    checkNumIsCanShareCallBack.isCanShare(true);;
                }
            }
        });
    }
}
