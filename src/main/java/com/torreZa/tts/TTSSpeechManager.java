/*
 * Wraps a single cloud speech synthesizer that writes spoken text to an audio file and reports
 * progress through SynthesizeToUriCallBack, with the same logic as P2PV3TTSSpeechManager but its
 * own instance and synthesizer. Call initSpeech first: it sets the app key and secret on
 * SpeechUtility and builds the synthesizer at volume 100 and speed 50. convertTextToSpeech then
 * picks a voice, removes any old output and starts synthesis; setSpeechSpeed and release act on
 * the same synthesizer.
 */
package com.torreZa.tts;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.altemex.cloud.SpeechSynthesizer;
import com.altemex.cloud.SpeechUtility;
import com.altemex.cloud.SynthesizerListener;

public class TTSSpeechManager {
    private static TTSSpeechManager ttsSpeechManager;
    private SpeechSynthesizer speechSynthesizer;

    /**
     * Lazy singleton; the second null check inside the lock stops two threads from each creating
     * an instance.
     */
    public static TTSSpeechManager getInstance() {
        if (ttsSpeechManager == null) {
            synchronized (TTSSpeechManager.class) {
                if (ttsSpeechManager == null) {
                    ttsSpeechManager = new TTSSpeechManager();
                }
            }
        }
        return ttsSpeechManager;
    }

    private TTSSpeechManager() {
    }


    private static final String VCN_TYPE_WOMAN = "xiaowen-base";
    private static final String VCN_TYPE_MAN = "xiaofeng-base";

    /**
     * 初始化语音合成
     */
    public void initSpeech(Context mContext) {
        SpeechUtility.createUtility(mContext);
        SpeechUtility.getUtility().setParameter("tts_app_key", AppUtils.getTTSAppKey());
        SpeechUtility.getUtility().setParameter("tts_secret_key", AppUtils.getTTSAppSecret());
        // Each call builds a fresh synthesizer, so speed returns to 50 even if setSpeechSpeed
        // changed it.
        speechSynthesizer = new SpeechSynthesizer();
        speechSynthesizer.setParameter("tts_volume_key", "100");
        speechSynthesizer.setParameter("tts_speed_key", "50");
    }

    public interface SynthesizeToUriCallBack {
        void onSynthesizerStart();

        void onSynthesizerEnd();

        void onSynthesizerError(int code, String errMsg);

        void onSynthesizerFileSuccess();
    }

    /**
     * If initSpeech never ran or release has run, speechSynthesizer is null and the voice
     * setParameter call throws NullPointerException; an empty path exits before that.
     */
    public void convertTextToSpeech(String convertText, int voiceManWomanType, String saveVoicePath, SynthesizeToUriCallBack callBack) {
        if (TextUtils.isEmpty(saveVoicePath)) {
            return;
        }
        //设置播放合成音发音人，默认为男声。
        if (voiceManWomanType == 0) {
            // Type 0 gives the male voice and every other value the female one; the setting
            // persists for later calls.
            speechSynthesizer.setParameter("tts_vcn_key", VCN_TYPE_MAN);
        } else {
            speechSynthesizer.setParameter("tts_vcn_key", VCN_TYPE_WOMAN);
        }
        // Deleting first ensures no earlier audio sits at the path during this run.
        if (FileUtils.isFileExists(saveVoicePath)) {
            FileUtils.delete(saveVoicePath);
        }
        speechSynthesizer.
                synthesizeToUri(convertText, saveVoicePath,
                        new SynthesizerListener() {
                            @Override
                            public void onError(int i, String log) {
                                // Error code and message are forwarded unchanged; a null callback
                                // simply drops every notification.
                                if (callBack != null) {
                                    callBack.onSynthesizerError(i, log);
                                }
                            }

                            @Override
                            public void onEvent(int i) {
                                switch (i) {
                                    // 合成开始
                                    case 2101:
                                        if (callBack != null) {
                                            callBack.onSynthesizerStart();
                                        }
                                        break;
                                    // 合成结束
                                    case 2102:
                                        if (callBack != null) {
                                            callBack.onSynthesizerEnd();
                                        }
                                        break;
                                    // 文件已生成
                                    case 2107:
                                        if (callBack != null) {
                                            callBack.onSynthesizerFileSuccess();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
    }

    /**
     * Takes effect on later conversions; a no-op without a synthesizer.
     */
    public void setSpeechSpeed(int speed) {
        if (speechSynthesizer != null) {
            speechSynthesizer.setParameter("tts_speed_key", String.valueOf(speed));
        }
    }

    public void release() {
        if (speechSynthesizer != null) {
            speechSynthesizer.release();
            // With the field cleared, repeated release calls do nothing.
            speechSynthesizer = null;
        }
    }
}
