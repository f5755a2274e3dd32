/*
 * Stores and reads live-view playback settings in TDLocalSandboxManage stores, each opened by
 * name. Simple numbers are stored directly, while lists and definition objects are stored as JSON
 * strings through GsonUtils. Settings for one channel use a key built by getKey from the domain
 * and channel; a non-empty custom key replaces that key for the level and definition settings. The
 * Context parameters are only checked for null, or not used at all.
 */
package com.garsavia.realply.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;

import java.util.List;

public class RPMLocalConfigUtil {

    private static final String SP_KEY_STREAMFLAG = "video_streamflag";
    private static final String SP_KEY_DECODERTYPE = "decoderType";
    private static final String SP_KEY_MENU_BEANS = "menuBeans";
    private static final String SP_KEY_VIDEO_STREAM = "RealPlayVideoStream";
    private static final String SP_KEY_VIDEO_BUFFERED_FRAME = "RealPlayVideoBufferFrameCount";
    private static final String SP_KEY_VIDEO_DEFINITION = "VIDEO_DEFINITION";
    private static final String SP_KEY_VIDEO_SUPPORTAUTODEFINITION = "VideoSupportAutoDefinition";
    private static final String SP_KEY_VIDEO_SELECTSTREAMLEVEL = "VideoSelectStreamLevel";
    private static final String SP_KEY_VIDEO_STREAM_DEFINITION = "VideoSelectDefinition";

    /**
     * @note 在配置文件中获取保存的本地码流配置（0：主码流，1：副码流）
     */
    public static int getDefaultOneScreenStreamFlagInfo(Context context, int rmDefStreamVal) {
        // The store and the key share one name; if nothing was saved, the caller's default is
        // returned.
        return TDLocalSandboxManage.getInstance(SP_KEY_STREAMFLAG).getInt(SP_KEY_STREAMFLAG, rmDefStreamVal);
    }

    /**
     * @note 保存本地码流配置至配置文件中（0：主码流，1：副码流）
     */
    public static void saveDefaultOneScreenStreamFlagInfo(Context context, int streamFlag) {
        TDLocalSandboxManage.getInstance(SP_KEY_STREAMFLAG).put(SP_KEY_STREAMFLAG, streamFlag);
    }


    /**
     * 描述：获取用户设置的解解码类型，0-硬解码，1-软解码，默认为软解码
     * @return int
     */
    public static int getCurrentDecoderType(Context ctx) {
        // If nothing was saved, this returns 1, which the method's own comment gives as soft
        // decoding.
        return TDLocalSandboxManage.getInstance(SP_KEY_DECODERTYPE).getInt(SP_KEY_DECODERTYPE, 1);
    }


    /**
     * 描述：用户设置的解解码类型，0-硬解码，1-软解码
     */
    public static void setCurrentDecoderType(Context ctx, int enable) {
        TDLocalSandboxManage.getInstance(SP_KEY_DECODERTYPE).put(SP_KEY_DECODERTYPE, enable);
    }

    /**
     * 描述：水印menu设置 value：文本json数组字符串
     */
   public static List<BCWEditableMenuBean> getMenuBeans(String domain) {
        // Uses the shared "spUtils" store, which WindowStyleUtil also uses, with the domain as a
        // prefix on the key so each domain keeps its own menu list.
        String spStr = TDLocalSandboxManage.getInstance("spUtils").getString(domain + SP_KEY_MENU_BEANS, "");
        return GsonUtils.fromJson(spStr, new TypeToken<List<BCWEditableMenuBean>>() {
        }.getType());
    }

    public static void setMenuBeans(String domain, List<BCWEditableMenuBean> value) {
        String list = GsonUtils.toJson(value);
        TDLocalSandboxManage.getInstance("spUtils").put(domain + SP_KEY_MENU_BEANS, list);
    }

    /**
     * 描述：实况按照设备通道保存码流
     */
    public static void saveVideoStream(Context context, String channelId, int streamflag) {
        if (context == null) {
            return;
        }
        // The key is the channel id alone, inside its own store.
        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_STREAM).put(channelId, streamflag);
    }

    /**
     * 描述：实况按照设备通道获取码流
     */
    public static int getVideoStream(Context context, String channelId, int iDefStreamVal) {
        if (context == null) {
            // A null context returns 1 whatever default the caller passed.
            return 1;
        }
        // The lookup falls back in order: the channel's saved value, then the saved one-screen
        // flag, then the caller's default. For example, with a caller default of 0, a saved
        // one-screen flag of 1 and no value for the channel, the result is 1.
        iDefStreamVal = getDefaultOneScreenStreamFlagInfo(context,iDefStreamVal);
        return TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_STREAM).getInt(channelId, iDefStreamVal);
    }

    /**
     * 描述：缓冲帧数
     */
    public static void saveVideoBufferedFrame(Context context, String domain, int bufferedFrame) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_BUFFERED_FRAME).put(domain, bufferedFrame);
    }

    /**
     * 描述：实况按照设备通道获取缓冲帧数
     */
    public static int getVideoBufferedFrame(Context context, String domain) {
        if (context == null) {
            return 5;
        }
        // The result is 5 frames when nothing was saved for the domain, the same value returned
        // for a null context.
        return TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_BUFFERED_FRAME).getInt(domain, 5);
    }


    /**
     * For example, getKey("dev", 2) gives "dev_2"; the separator keeps "dev1" with channel 2 apart
     * from "dev" with channel 12.
     */
    public static String getKey(String domain,int channel){
        return domain+"_"+channel;
    }

    /**
     * 描述：设置清晰度列表
     */
    public static void setDefinitionParaList(String domain, int channel, List<CGIDefinition.DefinitionPara> list) {
        String listJson = GsonUtils.toJson(list);
        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_DEFINITION).put(getKey(domain,channel), listJson);
    }



    /**
     * 描述：获取清晰度列表
     */
    public static List<CGIDefinition.DefinitionPara> getDefinitionParaList(String domain, int channel) {
        String spString = TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_DEFINITION).getString(getKey(domain,channel), "");
        return GsonUtils.fromJson(spString, new TypeToken<List<CGIDefinition.DefinitionPara>>() {
        }.getType());
    }

    /**
     * 描述：是否支持自动清晰度切换，0不支持，1支持
     */
    public static int isAutoResolutionSwitchSupported(String domain, int channel) {
        // Returns -1 when nothing was ever saved, which is neither of the documented values 0 and
        // 1.
        return TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_SUPPORTAUTODEFINITION).getInt(getKey(domain,channel), -1);
    }

    public static void setAutoDefinitionSupported(String domain, int channel, int value) {
        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_SUPPORTAUTODEFINITION).put(getKey(domain,channel), value);
    }

    public static void setCurrentSelectLevel(String domain, int channel,int level,String key) {
        String realKey = getKey(domain, channel);
        // A null or empty key falls back to domain_channel, so callers without a custom key share
        // the per-channel entry; getCurrentSelectLevel resolves its key the same way.
        if (TextUtils.isEmpty(key)){
            key = realKey;
        }

        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_SELECTSTREAMLEVEL).put(key, level);
    }

    public static int getCurrentSelectLevel(String domain, int channel ,String key) {
        String realKey = getKey(domain, channel);
        if (TextUtils.isEmpty(key)){
            key = realKey;
        }

        // Returns -1 when no level was saved under the resolved key.
        return TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_SELECTSTREAMLEVEL).getInt(key, -1);
    }

    public static CGIDefinition.DefinitionPara getCurrentSelectDefinitionPara(String domain, int channel,String key) {
        String realKey = getKey(domain, channel);
        if (TextUtils.isEmpty(key)){
            key = realKey;
        }
        // The selected definition is stored separately from the definition list, as a single JSON
        // object under the resolved key.
        String values = TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_STREAM_DEFINITION).getString(key, "");
        CGIDefinition.DefinitionPara definitionPara = GsonUtils.fromJson(values, CGIDefinition.DefinitionPara.class);
        return definitionPara;
    }

    public static void setCurrentDefinitionPara(String domain, int channel,String key, CGIDefinition.DefinitionPara definitionPara) {
        String realKey = getKey(domain, channel);
        if (TextUtils.isEmpty(key)){
            key = realKey;
        }
        String values = GsonUtils.toJson(definitionPara);
        TDLocalSandboxManage.getInstance(SP_KEY_VIDEO_STREAM_DEFINITION).put(key, values);

    }
}
