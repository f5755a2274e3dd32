/*
 * Presenter for the share-permission settings screen: it reads an earlier share record into a list
 * of permission types, turns the selection back into an id string, and saves the record through
 * AuMAuthManager. initSelectPermissions and dealPreviewTimeData change the passed list in place,
 * and getSelectAuthTypes reads the selection back from it. onSavePermissions sets the shared
 * AppMacro.WEB_SERVICE_URL from the area config, shows a progress dialog, then takes either the
 * default-share path, which posts the record on EventBus on success, or the per-channel path,
 * which first resolves channel objects on the host. Each callback hides the progress dialog and
 * shows a toast.
 */
package com.belrotor.shareauthset.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.shareauthset.contract.DMShareAuthSetViewContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.dranonix.authmodule.manager.AuMAuthManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DMShareAuthSetViewPresenter implements DMShareAuthSetViewContract.DMShareAuthSetPresenter {
    private DMShareAuthSetViewContract.DMShareAuthSetView mView;
    private Context context;
    private AuMAuthManager auMAuthManager;//权限管理器

    /**
     * The manager is created here, so it exists for every save; mView may be null, which
     * isViewAttach reports and which makes onSavePermissions stop.
     */
    public DMShareAuthSetViewPresenter(Context context, DMShareAuthSetViewContract.DMShareAuthSetView mView) {
        this.mView = mView;
        this.context = context;
        initData();
    }

    private void initData() {
        //初始化授权管理器
        auMAuthManager = new AuMAuthManager();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {

    }

    //获取上次共享的设置并显示到页面上
    @Override
    public void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        String shareAuth = auMShareAuth.getShareAuth();
        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        // Ids are compared as strings, so the record's list must use the same comma format that
        // getSelectAuthTypes builds; for shareAuth "1,3" and types with ids 1, 2 and 3, types 1
        // and 3 get selected. Types not in the list are never cleared, so a selection already set
        // stays.
        String[] shareAuthIds = shareAuth.split(",");
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null) {
                for (int j = 0; j < shareAuthIds.length; j++) {
                    if (shareAuthIds[j].equals(String.valueOf(auMAuthType.getId()))) {
                        auMAuthType.setSelect(true);
                    }
                }
            }
        }
    }

    //获取上次共享的设置并显示到页面上(给时间更新时使用)
    @Override
    public void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        String shareAuth = auMShareAuth.getShareAuth();
        // With no shared permissions the method returns before reading the time, so no preview
        // time is set.
        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        // Only every day of the week ("1,2,3,4,5,6,7") together with "00:00~00:00" becomes the
        // full-time text; any other value is passed on raw, including null or empty.
        if (!TextUtils.isEmpty(shareDay)&&shareDay.equals("1,2,3,4,5,6,7")&&!TextUtils.isEmpty(shareTime)&&shareTime.equals("00:00~00:00")){
            shareTime = StringUtils.getString(R.string.dm_share_full_time);
        }
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            // Only the permission type with id 1 gets the time text; every other type is left as
            // it is.
            if (auMAuthType != null && auMAuthType.getId() == 1) {
                auMAuthType.setPreviewTime(shareTime);
            }
        }
    }

    //返回选中的权限类型id
    @Override
    public String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypes) {
        // A null list gives "", and so does a list with nothing selected.
        if (auMAuthTypes == null) {
            BCLLog.e("auMAuthTypes == null");
            return "";
        }
        StringBuffer permissions = new StringBuffer();
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null && auMAuthType.isSelect()) {
                // The first id is written without a comma; with types 2 and 5 selected the result
                // is "2,5", the format initSelectPermissions splits.
                if (permissions.length() == 0) {
                    permissions.append(auMAuthType.getId());
                } else {
                    permissions.append(",");
                    permissions.append(auMAuthType.getId());
                }
            }
        }
        return permissions.toString();
    }

    //保存共享设置
    @Override
    public void onSavePermissions(boolean isDefault, AuMShareAuth auMShareAuth) {
        // These checks only log and return, with no toast and no progress dialog shown.
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return;
        }
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (context == null || auMAuthManager == null) {
            BCLLog.e("context == null || auMAuthManager == null");
            return;
        }
        // AppMacro.WEB_SERVICE_URL is a shared static value; an empty real domain falls back to
        // the fixed host, and a null config keeps whatever value was there before.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";
            if (TextUtils.isEmpty(areaConfig.getRealDomain())) {
                AppMacro.WEB_SERVICE_URL = "http://cloud.example:7000";
            }
        }

        // The progress dialog is shown only after every check has passed, and each of the four
        // callbacks below hides it again.
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        if (isDefault) {
            //设置默认共享权限设置
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/setDefaultShareAuth";
            auMAuthManager.setDefaultShareAuthWithParam(auMShareAuth, new SetDefaultShareAuthListener() {
                @Override
                public void onSetShareAuthSuccess() {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    // Only the default-share path posts the saved record on EventBus, so
                    // subscribers to AuMShareAuth hear only about default changes.
                    ToastUtils.showShort(R.string.dm_share_set_success);
                    //发送通知修改共享
                    EventBus.getDefault().post(auMShareAuth);
                }

                @Override
                public void onSetShareAuthFailed(int result) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    ToastUtils.showShort(R.string.dm_share_set_fail);
                }
            });
        } else {
            //设置对某一通道的共享权限设置
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/setShareAuth";
            // The list may be empty when any lookup step fails, and the request is still sent with
            // it.
            List<Channel> channels = getShareChannels(auMShareAuth);
            auMAuthManager.setShareAuthWithParam(auMShareAuth, channels, new ShareAuthLinstener() {
                @Override
                public void onSetShareAuthSuccess() {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    ToastUtils.showShort(R.string.dm_share_set_success);
                }

                @Override
                public void onSetShareAuthFailed(int result) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    ToastUtils.showShort(R.string.dm_share_set_fail);
                }
            });
        }
    }

    //获取通道权限的通道对象
    private List<Channel> getShareChannels(AuMShareAuth auMShareAuth) {
        // Every early exit returns this empty list, never null.
        List<Channel> channels = new ArrayList<>();
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return channels;
        }
        String channelNo = auMShareAuth.getChannelNo();
        if (TextUtils.isEmpty(channelNo)) {
            BCLLog.e("TextUtils.isEmpty(channelNo)");
            return channels;
        }
        String[] channelNums = channelNo.split(",");
        if (channelNums == null) {
            BCLLog.e("channelNums == null");
            return channels;
        }
        String hostId = auMShareAuth.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return channels;
        }
        // The host is looked up in the TDDataSDK singleton by its id.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return channels;
        }
        List<Channel> channelList = host.getChannels();
        if (channelList == null) {
            BCLLog.e("channels == null");
            return channels;
        }
        // Channels come out in the host's order: for channelNo "1,3" and host channels numbered 1,
        // 2 and 3, channels 1 and 3 are returned. An entry that is not a plain integer, such as "
        // 2", throws NumberFormatException, which is printed and skipped, and a number listed
        // twice adds its channel twice.
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                for (int j = 0; j < channelNums.length; j++) {
                    try {
                        if (Integer.parseInt(channelNums[j]) == channel.getiNum()) {
                            channels.add(channel);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return channels;
    }

}
