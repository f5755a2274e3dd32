package com.mobile.commonlibrary.business.authModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Description: 权限 provider
 * <p/>
 */

public interface AuMAuthProvider extends IProvider {

    /**
     * 权限检查
     * @param authParam 检查权限过程中所需的参数
     * @param context 上下文
     * @return 权限检查结果
     */
    CheckResult checkAuthWithParam(AuMCheckAuthParam authParam, Context context);

    /**
     * 点击相机设置的图标按钮是否有设置权限,有设置权限的才跳转
     * @param context 上下文参数
     * @param host 设备
     * @return 是否有设置权限
     */
    boolean checkHostHaveRemotePermission(Context context, Host host);

    /**
     * Channel-level counterpart of checkHostHaveRemotePermission. It is keyed by a user Id and a
     * channel number instead of a Host, so checking a single channel needs no Host object. Like
     * the host check, it answers at once with a boolean rather than through a listener, unlike
     * most of the share-permission methods below.
     */
    boolean checkChannelHaveRemotePermission(Context context, String userId, int channelNo);



    /**
     * 根据权限模块获取权限列表
     *
     * @param authListListener 权限获取后回调监听
     */
    void getAuthListByModule(AuthListListener authListListener);

    /**
     * step1:获取loginUser的分享权限
     * <p>
     *
     * @param hostId 设备Id
     */
    void getLoginUserShareAuth(String hostId);

    /**
     * step2:获取默认分享权限
     * <p/>
     * @param hostId 设备Id
     * @param getDefaultShareAuthListener 获取默认权限监听  {@link DefaultShareAuthListener}
     */
    void getDefaultShareAuthWithParam(String hostId,DefaultShareAuthListener getDefaultShareAuthListener);

    /**
     * step3:设置分享任务
     * 根据权限实体和通道集合,设置分享任务
     * <p/>
     *
     * @param setShareAuth  权限实体
     * @param channelNumId  通道集合
     * @param shareAuthLinstener 设置分享任务监听 {@link ShareAuthLinstener}
     */
    void setShareAuthWithParam(AuMShareAuth setShareAuth, List<Channel> channelNumId,ShareAuthLinstener shareAuthLinstener);

    /**
     * step3.2:设置默认分享
     * 根据权限实体,设置默认分享权限
     * <p/>
     * @param setShareAuth  权限实体
     * @param setDefaultShareAuthListener 设置默认分享任务监听 {@link SetDefaultShareAuthListener}
     */
    void  setDefaultShareAuthWithParam(AuMShareAuth setShareAuth, SetDefaultShareAuthListener setDefaultShareAuthListener);
    /**
     * step4:获取权限列表
     *
     * @param authParam  权限参数 {@link AuMAuthParam}
     * @param shareAuthListListener  获得获取权限列表集合的监听 {@link GetShareAuthListener}
     */
    void getShareAuthWithParam(AuMAuthParam authParam, GetShareAuthListener shareAuthListListener);

    /**
     * step5:删除任务
     * 根据设备,通道和用户删除任务
     * <p/>
     * @param context 上下文
     * @param hostChannelIds key 设备Id,value通道Id
     * @param userId 用户Id
     * @param hostMsgListener  删除任务监听 {@link DeleteShareAuthLinstener}
     */
    void deleteShareAuth(Context context, Map<String, List<String>> hostChannelIds, String userId, DeleteShareAuthLinstener hostMsgListener);

    /**
     * 批量设置分享任务
     * @param setShareAuthParam 设置分享参数实体
     * @param shareAuthLinstener 批量设置分享任务监听 {@link ShareAuthLinstener}
     */
    void batchSetShareAuth(AuMSetShareAuthParam setShareAuthParam, ShareAuthLinstener shareAuthLinstener);

    /**
     * 按通道号获取分享权限
     *
     * @param context 上下文
     * @param authParam 权限参数
     * @param shareAuthLinstener  获取分享权限的监听 {@link DefaultShareAuthListener}
     */
    void getShareAuthWithChannelNo(Context context, AuMAuthParam authParam, DefaultShareAuthListener shareAuthLinstener);

    /**
     * 根据权限类型获取提示信息
     * @param authType 权限类型
     * @return 提示信息
     */
    String getAuthMsgByType(int authType);
}
