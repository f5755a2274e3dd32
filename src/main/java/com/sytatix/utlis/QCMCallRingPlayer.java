/*
 * Plays a looping ring sound together with a vibration pattern to signal a call, and stops both.
 * All state is static and shared by every caller: one MediaPlayer built from the incalling raw
 * resource when the class loads, the Vibrator fetched on the last play, and a flag recording
 * whether vibration was started. playBlueLightTip first stops whatever is playing, so a repeated
 * call restarts the ring instead of overlapping it. stopCurrentMedia pauses and rewinds rather
 * than releasing, so the same player can be started again.
 */
package com.sytatix.utlis;

import android.app.Activity;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.sytatix.R;

/**
 * 呼叫铃声吗播放者
 */
public class QCMCallRingPlayer {
    /**
     * Set only when vibrate was actually called, so stopCurrentMedia cancels only a vibration this
     * class started.
     */
    private static boolean isVirating = false;
    /**
     * Created once, when the class loads, from the application context and reused for every ring;
     * nothing in this class releases it.
     */
    private static MediaPlayer player = MediaPlayer.create(Utils.getApp(), R.raw.incalling);
    private static Vibrator vibrator;

    static {
        player.setLooping(true);
        // With looping on, playback normally does not complete; if it ever does, the listener
        // rewinds to the start.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
            }
        });
    }

    /**
     * 停止当前的电话提示
     */
    public static void stopCurrentMedia() {
        if (player != null && player.isPlaying()) {
            player.pause();
            // Rewinding after the pause makes the next start play the ring from the beginning.
            player.seekTo(0);
        }
        if (vibrator != null && isVirating) {
            isVirating = false;
            vibrator.cancel();
        }
    }

    /**
     * 播放蓝光叫号提示
     */
    public static void playBlueLightTip() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a foreground activity there is no context to get the vibrator from, so neither
        // sound nor vibration starts.
        if (activity == null) {
            return;
        }
        stopCurrentMedia();
        if (player != null) {
            try {
                player.start();
                vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
                // 0（不震）1000毫秒(震)  100毫秒(不震)...
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 创建一个VibrationEffect对象  0 停止震动 能设置震动幅度
                    long[] timings = new long[]{0, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                            1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000,
                            100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                            1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000,
                            100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                            1000, 100, 1000, 100, 1000};
                    int[] amplitudes = new int[]{0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0,
                            255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255,
                            0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0,
                            255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255,
                            0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0,
                            255, 0, 255, 0, 255};
                    // Repeat index -1 plays the waveform once. Both arrays hold 60 entries: 30
                    // one-second pulses at full amplitude 255 with 29 gaps of 100 ms between them,
                    // after a 0 ms lead. That is 30000 + 2900 = 32900 ms in total.
                    VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, -1);
                    //判断是否有振动器
                    if (vibrator.hasVibrator()) {
                        isVirating = true;
                        vibrator.vibrate(vibrationEffect);
                    }
                } else {
                    //判断是否有振动器
                    if (vibrator.hasVibrator()) {
                        long[] timings = new long[]{0, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                                1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000,
                                100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                                1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000,
                                100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100,
                                1000, 100, 1000, 100, 1000};
                        isVirating = true;
                        // The pre-O API is given repeat index 0, so this pattern loops from its
                        // start until cancel is called, unlike the one-shot waveform above.
                        vibrator.vibrate(timings, 0);
                    }
                }
            } catch (IllegalStateException e) {
                // If start throws, the exception is printed and the vibration part is never
                // reached.
                e.printStackTrace();
            }
        }
    }
}
