/*
 * Plays one of two bundled voice prompts for Wi-Fi setup, only when the top activity's locale
 * language is "zh" and the app config enables speech. Both MediaPlayer instances are built once,
 * when the class is first loaded, and are shared process-wide through static fields.
 * currentlyPlayingMedia remembers the last started prompt, so starting either prompt first stops
 * and rewinds the other. After release() both players are null, the static block does not run
 * again, and the play methods then do nothing.
 */
package com.zalrevio.wificonnect.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zalrevio.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

/**
 * wifi 配置语音提醒
 */
public class WifiTTSPlayer {

    /**
     * Prepared by MediaPlayer.create in the static block; stays null only after release().
     */
    private static MediaPlayer blueLightTipPlayer;
    private static MediaPlayer resetTipPlayer;
    /**
     * Last player started by a play method; stopCurrentMedia uses it to silence a prompt before
     * another begins.
     */
    private static MediaPlayer currentlyPlayingMedia;

    static {
        blueLightTipPlayer = MediaPlayer.create(Utils.getApp(), R.raw.dm_tts_blue_light_tip);
        blueLightTipPlayer.setLooping(false);
        blueLightTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // Rewinding on completion means the next start() replays the prompt from the
                // beginning.
                player.seekTo(0);
            }
        });

        resetTipPlayer = MediaPlayer.create(Utils.getApp(), R.raw.dm_tts_reset_tip);
        resetTipPlayer.setLooping(false);
        resetTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
            }
        });
    }

    public static void stopCurrentMedia() {
        if (currentlyPlayingMedia != null && currentlyPlayingMedia.isPlaying()) {
            currentlyPlayingMedia.pause();
            // Pausing alone would keep the position, so the seek makes the next start of this
            // prompt begin from zero.
            currentlyPlayingMedia.seekTo(0);
        }
    }

    public static void playBlueLightTip() {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        if (!supportPlayer(activity)) {
            return;
        }
        stopCurrentMedia();
        // This check is what turns play into a no-op once release() has cleared the player.
        if (null != blueLightTipPlayer) {
            try {
                blueLightTipPlayer.start();
                currentlyPlayingMedia = blueLightTipPlayer;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void playResetTip() {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        if (!supportPlayer(activity)) {
            return;
        }
        stopCurrentMedia();
        if (null != resetTipPlayer) {
            try {
                resetTipPlayer.start();
                currentlyPlayingMedia = resetTipPlayer;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void release() {
        // Cleared first so stopCurrentMedia never touches a released player.
        currentlyPlayingMedia = null;
        if (null != blueLightTipPlayer) {
            blueLightTipPlayer.release();
            blueLightTipPlayer = null;
        }
        if (null != resetTipPlayer) {
            resetTipPlayer.release();
            resetTipPlayer = null;
        }
    }

    public static boolean supportPlayer(Activity activity) {
        if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null) {
            boolean support = AppConfigUtil.getInstance().isSupportTextSpeech();//判断app是否支持语音播放
            // Only the language code is compared, so any "zh" region passes and every other
            // language returns false even when speech is enabled.
            if ((TextUtils.equals("zh", activity.getResources().getConfiguration().locale.getLanguage()))
                    && support) {
                return true;
            }
        }
        return false;
    }


}
