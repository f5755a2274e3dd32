/*
 * Downloads a WebVTT subtitle file into the app cache, parses it into cues and hard-burns those
 * cues into a new MP4 through SubtitleHardTranscoder. It then checks that the result is playable
 * and replaces the source video with it. Download, parsing, the playability check, replacement and
 * cleanup are all delegated to static helpers of WonderfulMomentsSubtitleBurner. The single entry
 * point runs synchronously on the calling thread and reports each failure as false rather than
 * throwing.
 */
package com.dranonix.pluginmodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.util.List;

/**
 * 原生字幕烧录器
 * <p>
 * 下载 vtt 字幕，通过 {@link SubtitleHardTranscoder} 将字幕烧录进视频，校验可播放后覆盖原视频。
 * 同步阻塞。
 */
public final class WonderfulMomentsSubtitleBurnerNative {

    private static final String TAG = "WonderfulMomentsSubtitleBurnerNative";

    private WonderfulMomentsSubtitleBurnerNative() {
    }

    /**
     * 下载字幕并压制烧录到视频中。
     *
     * @param videoPath   本地视频路径
     * @param subtitleUrl 字幕 vtt 地址，为空时直接返回 false
     * @param context     Context
     * @return 是否成功
     */
    public static boolean burnSubtitles(String videoPath, String subtitleUrl, Context context) {
        // Rejects missing input before touching the file system, so a null context never reaches
        // getCacheDir.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(subtitleUrl) || context == null) {
            return false;
        }

        File videoFile = new File(videoPath);
        // An existing but zero-length video is treated as unusable and fails early.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            return false;
        }

        // Both files are declared outside the try so the finally block can delete whichever
        // temporaries were created, including after early returns.
        File subtitleFile = null;
        File burnedFile = null;

        try {
            // The millisecond timestamp separates the names of successive runs, and the .vtt and
            // .mp4 temporaries use different prefixes.
            subtitleFile = new File(context.getCacheDir(),
                    "wonderful_moments_sub_native_" + System.currentTimeMillis() + ".vtt");
            if (!WonderfulMomentsSubtitleBurner.downloadSubtitleFile(subtitleUrl, subtitleFile)) {
                BCLLog.e(TAG, "downloadSubtitleFile failed, url=" + subtitleUrl);
                return false;
            }

            List<WonderfulMomentsSubtitleBurner.VttCue> cues =
                    WonderfulMomentsSubtitleBurner.parseVttCues(subtitleFile);
            // A subtitle file that yields no cues ends the run without transcoding.
            if (cues.isEmpty()) {
                BCLLog.e(TAG, "parseVttCues empty, skip");
                return false;
            }

            burnedFile = new File(context.getCacheDir(),
                    "wonderful_moments_native_" + System.currentTimeMillis() + ".mp4");
            if (!SubtitleHardTranscoder.transcodeWithSubtitles(
                    videoPath, burnedFile.getAbsolutePath(), cues)) {
                BCLLog.e(TAG, "transcodeWithSubtitles failed");
                return false;
            }

            if (!WonderfulMomentsSubtitleBurner.isPlayableMp4(burnedFile.getAbsolutePath())) {
                BCLLog.e(TAG, "native burned video is not playable");
                return false;
            }

            // The original is overwritten only after the playability check passes, and the result
            // of replaceFile becomes the method's result.
            return WonderfulMomentsSubtitleBurner.replaceFile(burnedFile, videoFile);
        } catch (Throwable throwable) {
            // Catching Throwable rather than Exception means errors raised during transcoding are
            // also turned into false.
            BCLLog.e(TAG, "burnSubtitles error: " + throwable);
            return false;
        } finally {
            // This also runs after success, so the burned temporary is removed once replaceFile
            // has used it.
            WonderfulMomentsSubtitleBurner.deleteQuietly(subtitleFile);
            WonderfulMomentsSubtitleBurner.deleteQuietly(burnedFile);
        }
    }
}
