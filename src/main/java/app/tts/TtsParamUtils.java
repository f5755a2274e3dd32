/*
 * Turns app settings and text into synthesis parameters and a JSON request body, and maps numeric
 * service error codes to Chinese messages. buildParams reads six settings from TtsConfig into a
 * TtsParams, which toJson then flattens into nine JSON fields; getErrorMessage stands alone.
 */
package app.tts;

import app.config.TtsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTS相关工具类，例如：{@link TtsParams}和{@link TtsConfig}之间的转换
 */
public class TtsParamUtils {

    /**
     * 将{@link TtsParams}转换为JSON对象
     */
    public static JSONObject toJson(TtsParams params){
        // A failed put is only printed, so the caller still receives the object with the fields
        // added before the failure, and no exception escapes.
        JSONObject json = new JSONObject();
        try{
            json.put("format", params.getFormat());
            json.put("bright", params.getBright());
            json.put("sample", params.getSample());
            json.put("user_id", params.getUserId());
            json.put("pitch", params.getPitch());
            json.put("speed", params.getSpeed());
            json.put("text", params.getText());
            json.put("vcn", params.getVcn());
            json.put("volume", params.getVolume());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 从{@link TtsConfig}和待合成文本构建{@link TtsParams}
     *
     * @param  config 设置
     * @param  text   待合成文本
     *
     * @return {@link TtsParams}
     */
    public static TtsParams buildParams(TtsConfig config, String text) {
        // Each value is read by a fixed key; format and sample are not taken from the config here.
        String vcn = config.getString("tts_vcn_key");
        int speed = config.getInt("tts_speed_key");
        int volume = config.getInt("tts_volume_key");
        int pitch = config.getInt("tts_pitch_key");
        int bright = config.getInt("tts_bright_key");
        String uid = config.getString("tts_userid_key");
        return new TtsParams(vcn, speed, volume, pitch, bright, uid, text);
    }

    /**
     * 错误码和错误信息的对应
     *
     * @param  exceptionCode 错误码
     *
     * @return 对应的错误信息
     */
    public static String getErrorMessage(int exceptionCode) {
        String errInfo;
        // Only the listed codes have messages, and any other code, including 0, falls through to
        // the default unknown-error text; for example 20304 yields the concurrency-limit message.
        switch (exceptionCode) {
            case -10200:
                errInfo = "麦克风打开失败，SpeechUtility未调用createUtility";
                break;
            case -10201:
                errInfo = "TTS播放失败";
                break;
            case 20300:
                errInfo = "连接过程中突然有异常，不知道是什么原因";
                break;
            case 20301:
                errInfo = "参数错误，请查看检查参数是否正确";
                break;
            case 20302:
                errInfo = "发音人不可用,到控制台查看可用发音人";
                break;
            case 20303:
                errInfo = "服务内部错误";
                break;
            case 20304:
                errInfo = "并发超过限制";
                break;
            case 20305:
                errInfo = "套餐次数使用完";
                break;
            case 20306:
                errInfo = "appkey不存在";
                break;
            case 20307:
                errInfo = "客户端ip不在白名单中";
                break;
            default:
                errInfo = "未知错误";
                break;
        }
        return errInfo;
    }

}
