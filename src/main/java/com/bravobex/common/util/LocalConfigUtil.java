/*
 * Static getters and setters for local app settings. Each one opens a TDLocalSandboxManage store
 * by name and reads or writes one key, returning a fixed default when nothing is stored. Paired
 * getters and setters use the same store name and key, so a get returns what the matching set last
 * wrote. None of the shown methods uses its Context parameter. The video cover default is the one
 * fallback taken from AppConfigUtil rather than a constant.
 */
package com.bravobex.common.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

public class LocalConfigUtil {


    /**
     * 获取本地存储的通道样式
     */
    public static int getChannelStyle(Context context) {
        // Falls back to 2 when the key has never been written.
        int isShowChannelName = TDLocalSandboxManage.getInstance("local_setting_channel_style").getInt("isShowChannelName", 2);
        return isShowChannelName;
    }

    //获取视频流类型
    public static int getDefaultOneScreenStreamFlagInfo(Context context) {
        // Defaults to 0; saveDefaultOneScreenStreamFlagInfo writes this same store and key.
        return TDLocalSandboxManage.getInstance("video_streamflag").getInt("video_streamflag", 0);
    }

    //保存当前视频流类型
    public static void saveDefaultOneScreenStreamFlagInfo(Context context, int value) {
        TDLocalSandboxManage.getInstance("video_streamflag").put("video_streamflag",value);
    }

    //获取当前解码类型
    public static int getCurrentDecoderType(Context context){
        // Defaults to 1 until setCurrentDecoderType stores another value.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType",1);
    }

    //设置当前视频解码方式
    public static void setCurrentDecoderType(Context context,int value){
        TDLocalSandboxManage.getInstance("decoderType").put("decoderType",value);
    }


    //获取当前对讲设置   true:系统，false:应用内
    public static boolean getIntercomType(Context context){
        return TDLocalSandboxManage.getInstance("intercomType").getBoolean("intercomType",false);
    }
    //设置当前对讲设置  true:系统，false:应用内
    public static void setIntercomType(Context context,boolean isOpen){
        TDLocalSandboxManage.getInstance("intercomType").put("intercomType",isOpen);
    }

    //获取当前网络类型
    public static boolean getAppInnerNetState(Context context){
        // Defaults to false, meaning external network until setAppTestInnerNet stores true.
        return TDLocalSandboxManage.getInstance("appInnerNet").getBoolean("appInnerNet_state",false);
    }

    //设置内外网类型   true:内网，false:外网
    public static void setAppTestInnerNet(Context context, boolean isInnerNet){
        // This is the only setter here that passes a third argument, true, to put.
        TDLocalSandboxManage.getInstance("appInnerNet").put("appInnerNet_state",isInnerNet,true);
    }

    //获取视频封面类型
    public static boolean getVideoCoverType(Context context){
        // Fallback comes from AppConfigUtil: 1 gives false, while 0 or any other value, for
        // example 2, gives true.
        boolean videoCoverType = true;
        if(AppConfigUtil.getInstance().getVideoCoverType()==0){
            videoCoverType = true;
        }else if(AppConfigUtil.getInstance().getVideoCoverType()==1){
            videoCoverType = false;
        }else{
            videoCoverType = true;
        }
        // The derived value is only a fallback; once setVideoCoverType has stored a value, that
        // stored value wins.
        return TDLocalSandboxManage.getInstance("VideoCoverType").getBoolean("VideoCoverType",videoCoverType);
    }
    //设置当前视频封面类型
    public static void setVideoCoverType(Context context,boolean type){
        TDLocalSandboxManage.getInstance("VideoCoverType").put("VideoCoverType",type);
    }
    //设置当前缩略图类型
    public static void setVideoThumbnailType(Context context,boolean type){
        TDLocalSandboxManage.getInstance("VideoThumbnailType").put("VideoThumbnailType",type);
    }
    //获取当前缩略图类型
    public static boolean getVideoThumbnailType(Context context){
        // Shares store and key with setVideoThumbnailType; defaults to true.
        return TDLocalSandboxManage.getInstance("VideoThumbnailType").getBoolean("VideoThumbnailType",true);
    }

    //获取当前是否展示通道名
    public static boolean getChannelNameVisible(Context context){
        return TDLocalSandboxManage.getInstance("ChannelNameVisible").getBoolean("ChannelNameVisible",true);
    }

    public static void setChannelNameVisible(Context context,boolean isVisible){
         TDLocalSandboxManage.getInstance("ChannelNameVisible").put("ChannelNameVisible",isVisible);
    }


    //获取当前是否展示云服务
    public static boolean getVideoVipServiceVisible(Context context){
        return TDLocalSandboxManage.getInstance("VideoVipServiceVisible").getBoolean("VideoVipServiceVisible",true);
    }
    //设置当前是否展示云服务
    public static void  setVideoVipServiceVisible(Context context,boolean isVisible){
        TDLocalSandboxManage.getInstance("VideoVipServiceVisible").put("VideoVipServiceVisible",isVisible);
    }


    //获取当前是否展示新播控
    public static boolean getVideoNewPlayVisible(Context context){
        return TDLocalSandboxManage.getInstance("VideoNewPlayVisible").getBoolean("VideoNewPlayVisible",true);
    }
    //设置当前是否展示新播控
    public static void setVideoNewPlayVisible(Context context,boolean isVisible){
         TDLocalSandboxManage.getInstance("VideoNewPlayVisible").put("VideoNewPlayVisible",isVisible);
    }

    //获取当前新播控远程是否开启
    public static boolean getVideoNewPlayServerIsOpen(Context context){
        // Uses the same store as the new-play visibility flag but an int key. Only an exact 1
        // counts as open, so the default 0 or a stored 2 both give false.
        int isOpen = TDLocalSandboxManage.getInstance("VideoNewPlayVisible").getInt("VideoNewPlayServerSwitch",0);
        return isOpen == 1;
    }

    //获取当前老播控远程是否开启
    public static boolean getVideoOldPlayServerIsOpen(Context context){
        // Defaults to 1, so this reports open when nothing was ever written; any other stored
        // value gives false.
        int isOpen = TDLocalSandboxManage.getInstance("spUtils").getInt("old_play_server_switch",1);
        return isOpen == 1;
    }

}
