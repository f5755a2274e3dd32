/*
 * Turns taps on the live-view screen's settings and share controls into navigation or toast
 * messages. Each decision starts from a Host looked up in TDDataSDK by id and, when one exists,
 * its TDEasyDevice. The view contract and Context given to the constructor are kept and used for
 * every outcome: jumpToDevSetting, showToastMsg, the share button setters, jumpShareSuccess, or an
 * ARouter route. A CLStopPlayMessage is posted on EventBus before the share flow and the device
 * info screens open. jumpShare passes shared hosts to jumpDeviceInfoCheckShareSource.
 * checkDeviceShareStatus sets the share button from connection type, share origin, stored sharing
 * records and bind status.
 */
package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMNewRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RPMNewRealPlayPresenter {

    /**
     * Receives every outcome; onClickSetting and jumpShare log and return without acting when it
     * is null.
     */
    RPMNewRealPlayViewContract realPlayView;
    /**
     * Used for the remote permission check, for reading stored sharing records and as the
     * navigation context; jumpDeviceInfoCheckShareSource does not navigate without it.
     */
    Context mContext;

    public RPMNewRealPlayPresenter(Context context, RPMNewRealPlayViewContract viewContract) {
        realPlayView = viewContract;
        mContext = context;
        BCLLog.d("lsijgel", "new RPMNewRealPlayPresenter():"+this.hashCode());

    }

    /**
     * The result is always one jumpToDevSetting call carrying a host type, with -1 sent whenever
     * entry is refused: device offline or shut down, bind status 2, no admin auth, or no remote
     * permission on a shared host. A missing host or view ends with only a log line.
     */
    public void onClickSetting(String strId) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSetting start params: hostId=" + strId);
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // Checked before ownership, login or admin state, so any AP host gets type 4.
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end getiSubConnType=AP");
            realPlayView.jumpToDevSetting(4, strId, host.getStrProductId());
            return;
        }


        // Own hosts (owner id is not the shared marker and isShare is false) go through device
        // state and admin checks; shared hosts go to the else branch and depend only on remote
        // permission.
        if (!host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !host.isShare()) {

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // When the easy device exists, its logon status must be 1 and its work state not 2;
            // without it, the host's own connect status must be 1.
            if (easyDevice != null) {
                //如果设备未激活或者关机状态不能进入设置。
                if (easyDevice.getDeviceLogonStatus() != 1 || easyDevice.getDeviceWorkState() == 2) {
                    realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
                    BCLLog.i("onClickSetting end getDeviceLogonStatus！=-1||getDeviceWorkState()=WORK_STATE_SHUT_DOWN");
                    return;
                }
            } else {
                if (host.getConnectStatus() != 1) {
                    BCLLog.i("onClickSetting end getConnectStatus！=VIEW_DEV_STATUS_READY_TO_PLAY");
                    realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
                    return;
                }
            }


            // A host with no easy device gets this far only if its connect status was 1, and then
            // still receives -1 because admin auth cannot be read.
            if (easyDevice != null && easyDevice.isAdminAuth()) {
                if (host.getBindStatus() == 2) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host.getBindStatus() == UIMacro.BIND_STATUS_OHTER_BOUND");
                    realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
                    return;
                }

                // SmartCamera and IpCamera keep their own type values; any other device type is
                // sent as NetVideoServer.
                int hostType = 0;
                if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
                    hostType = TDEnumeration.DevType.SmartCamera.getValue();
                } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                        hostType = 4;
                    } else {
                        hostType = TDEnumeration.DevType.IpCamera.getValue();
                    }
                } else {
                    hostType = TDEnumeration.DevType.NetVideoServer.getValue();
                }

                realPlayView.jumpToDevSetting(hostType, strId, host.getStrProductId());

                BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end");
                return;
            } else {
                BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end !isAdminAuth()");
                realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
                return;
            }

        } else {
            //前往客户端登录模块，获取权限
            AuMAuthProvider authProvider = (AuMAuthProvider)
                    ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            // Permission comes from the auth module service resolved through ARouter; if that
            // service cannot be resolved, remote access counts as allowed.
            boolean canRemote;
            if (authProvider != null) {
                canRemote = authProvider.checkHostHaveRemotePermission(mContext,host);
            } else {
                canRemote = true;
            }

            if (canRemote) {
                // Even with permission, only IpCamera and NetVideoServer shared hosts get a real
                // type; other types get -1.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.IpCamera.getValue(), strId, host.getStrProductId());
                } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.NetVideoServer.getValue(), strId, host.getStrProductId());
                } else {
                    realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
                }
            } else {
                realPlayView.jumpToDevSetting(-1, strId, host.getStrProductId());
            }

            BCLLog.i("【BCLI-GarsaVia】", "onClickSetting end host is share");
        }
    }

    /**
     * 跳转到第三方分享
     */
    public void jumpShare(String strId) {
        // Checks run in order: host and view present, sub-connection not ACTIVE, device online,
        // admin auth. Each failed check after the first two shows a toast and ends the call.
        BCLLog.i("【BCLI-GarsaVia】", "jumpShare start params: strId=" + strId);
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host is null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        //直连模式(主动模式)不允许分享。
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getiSubConnType()=ACTIVE");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_active_mode_cannot_share));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Unlike onClickSetting, only logon status is checked here; work state does not block
        // sharing.
        if (easyDevice != null) {
            //设备未登录时不能分享。
            if (easyDevice.getDeviceLogonStatus() != 1) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_had_offline));
                return;
            }
        } else {
            if (host.getConnectStatus() != 1) {
                BCLLog.i("onClickSetting end getConnectStatus！=VIEW_DEV_STATUS_READY_TO_PLAY");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_had_offline));
                return;
            }
        }

        // Admin auth is required even for shared hosts; those are sent to the share source's
        // device info instead of the share flow.
        if (easyDevice != null && easyDevice.isAdminAuth()) {

            if ("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId()) || host.isShare()) {
                BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host isShare");
                jumpDeviceInfoCheckShareSource(host);
                return;
            } else {
                // With either login, sharing goes ahead through the share module; with neither,
                // the view opens the not-logged-in share route with the host id.
                if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
                    // Bind status must be 1 only under the regular login; with just the ALi login
                    // the bind check is skipped.
                    if (host.getBindStatus() == 1 || !TDDataSDK.getInstance().isLogin()) {

                        // A null channel list passes; an empty non-null list shows the no-channel
                        // toast. Playback is stopped before the Host is passed as a serializable
                        // extra.
                        if (host.getChannels() == null || host.getChannels().size() > 0) {
                            EventBus.getDefault().post(new CLStopPlayMessage());
                            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", host).navigation();
                        } else {
                            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getChannels().size()<=0");
                            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_no_channel_message));
                            return;
                        }
                    } else {
                        BCLLog.i("【BCLI-GarsaVia】", "jumpShare end host.getBindStatus() != UIMacro.BIND_STATUS_BOUND");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_not_mine_message));
                        return;
                    }
                } else {
                    realPlayView.jumpShareSuccess("/sharewechat/share/SMShareDeviceUnLoginedActivity", host.getStrId(), false);
                }
            }

            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end");
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "jumpShare end !isAdminAuth()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_current_user_is_not_admin));
        }

    }

    /**
     * 跳转到分享来源主机的设备信息界面
     */
    public void jumpDeviceInfoCheckShareSource(Host host) {
        // The route and arguments depend on connection and device type. ALI hosts go to the
        // torreza route with the product id; others pass the host id under the same StrProductId
        // key. IpCamera uses channelNum -1, every other type 0.
        if (host == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:host == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:context == null");
            return;
        }
        // Posted only after both null checks pass, so playback keeps running when nothing opens.
        EventBus.getDefault().post(new CLStopPlayMessage());
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                //跳转主机信息查询
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId()).withString("channelNum", "-1")
                        .withBoolean("loginStart", true).navigation(mContext);
            } else {
                //跳转主机信息查询
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId()).withString("channelNum", "0")
                        .withBoolean("loginStart", true).navigation(mContext);
            }
        } else {
            // Outside ALI, IpCamera takes the P2PV3 route whatever its connection type; a
            // non-IpCamera P2PPRO host takes it with channel 0; all others fall back to the
            // torreza route.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId()).withString("channelNum", "-1")
                        .withBoolean("loginStart", true).navigation(mContext);
            } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                //跳转主机信息查询
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId()).withString("channelNum", "0")
                        .withBoolean("loginStart", true).navigation(mContext);
            } else {
                //跳转主机信息查询
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId()).withString("channelNum", "0")
                        .withBoolean("loginStart", true).navigation(mContext);
            }
        }
    }

    /**
     * 分享按钮状态-->是否显示第三方分享，还有分享按钮的状态
     */
    public void checkDeviceShareStatus(Host host) {
        // A null host leaves the button as it was. Otherwise every path makes exactly one
        // isShowShareBtn call, followed by setShareBtnState whenever the button is shown.
        if (host == null) {
            return;
        }
        //AP、DDNS模式，隐藏分享按钮
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            realPlayView.isShowShareBtn(false);
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                realPlayView.isShowShareBtn(true);
                realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_from_share), R.drawable.rpm_device_from_share);
                return;
            }
            IShareDeviceProvider mShareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
            if (mShareDeviceProvider != null) {
                List<SharingDeviceInfo> mSDeviceInfoList = mShareDeviceProvider.getSharingInfoFromSharedPreferences(mContext);
                if (mSDeviceInfoList != null && mSDeviceInfoList.size() > 0) {
                    // The first record with a matching host id decides between the sharing and
                    // plain share labels, so later records for the same host are ignored.
                    for (SharingDeviceInfo sdi : mSDeviceInfoList) {
                        if (TextUtils.equals(sdi.getHostId(), host.getStrId()) && sdi.isShareIng()) {
                            realPlayView.isShowShareBtn(true);
                            realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.dm_device_sharing), R.drawable.rpm_device_sharing);
                            return;
                        } else if (sdi.getHostId().equals(host.getStrId()) && !sdi.isShareIng()) {
                            realPlayView.isShowShareBtn(true);
                            realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_share), R.drawable.rm_device_share);
                            return;
                        }
                    }
                    // Records exist but none match: bind status 2 hides the button, any other
                    // value shows the plain share label.
                    if (host.getBindStatus() == 2) {
                        realPlayView.isShowShareBtn(false);
                        return;
                    } else {
                        realPlayView.isShowShareBtn(true);
                        realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_share), R.drawable.rm_device_share);
                        return;
                    }
                }
                // Null or empty record list: the button is shown without a bind status check,
                // labelled by the host's own isSharing(false).
                realPlayView.isShowShareBtn(true);
                if (host.isSharing(false)) {
                    realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.dm_device_sharing), R.drawable.rpm_device_sharing);
                } else {
                    realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_share), R.drawable.rm_device_share);
                }
                return;
            }

            // No provider: bind status alone decides and a sharing label is never shown.
            if (host.getBindStatus() == 2) {
                realPlayView.isShowShareBtn(false);
            } else {
                realPlayView.isShowShareBtn(true);
                realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_share), R.drawable.rm_device_share);
            }
        } else {
            // The sharing label needs both isSharing(false) and bind status 1, and wins over the
            // from-share label; a shared host with both therefore shows sharing.
            if (host.isSharing(false) && host.getBindStatus() == 1) {
                realPlayView.isShowShareBtn(true);
                realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.dm_device_sharing), R.drawable.rpm_device_sharing);
            } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                realPlayView.isShowShareBtn(true);
                realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_from_share), R.drawable.rpm_device_from_share);
            } else {
                if (host.getBindStatus() == 2) {
                    realPlayView.isShowShareBtn(false);
                } else {
                    realPlayView.isShowShareBtn(true);
                    realPlayView.setShareBtnState(BCLStringUtils.getString(R.string.rpm_device_share), R.drawable.rm_device_share);
                }
            }
        }
    }
}
