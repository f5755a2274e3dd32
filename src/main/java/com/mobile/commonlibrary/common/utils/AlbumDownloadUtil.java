/*
 * Saves a picture or a recorded video into the device gallery, for which the video path may first
 * need converting and merging. The two public entry points check storage permission, except when
 * both the app's target and the device are Android 13 or newer; a missing grant shows a settings
 * dialog instead of saving. Recordings not already named .mp4 are converted by TDDataSDK into one
 * or more MP4 segments, which are joined with FFmpeg by a stream-copy concat, re-encoded to a
 * capped resolution if needed, and then given their audio back at time offsets. Each path ends in
 * saveFile, which copies the file into MediaStore or DCIM/Camera on an IO thread, then broadcasts
 * a media scan and shows a toast on the main thread. The singleton's fields fileName,
 * saveSuccessMsg and isShowVideoSaveHint are shared by all calls, are set by the entry points and
 * merge callbacks, and are read later in those asynchronous callbacks.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumDownloadUtil {
    /**
     * Type codes passed down to saveFile: 1 picks the video collection and the video toast, 0
     * picks the image collection and the picture toast.
     */
    private static final int DOWNLOAD_ALBUM_VIDEO = 1; //下载到相册视频

    private static final int DOWNLOAD_ALBUM_IMAGES = 0; //下载到相册图片

    /**
     * Message of every Throwable passed to emitter.onError in saveFile; the subscriber's onError
     * ignores it.
     */
    private static final String DOWNLOAD_ERROR = "-1"; //相册失败

    private static final String VIDEO_H264 = "1500";
    private static final String VIDEO_H265 = "1700";

    /**
     * Set only by saveRecorderAlbum and read in saveFile's onNext to decide whether a video save
     * shows a toast; picture saves do not consult it.
     */
    private boolean isShowVideoSaveHint; //是否显示ToastUtils提示
    /**
     * Holds the most recent output path chosen along the video pipeline; each merge callback sets
     * it just before calling saveFile.
     */
    private String fileName;

    /**
     * Lazy double-checked singleton; the volatile field below ensures that a thread skipping the
     * lock sees a fully built instance.
     */
    public static AlbumDownloadUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (AlbumDownloadUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AlbumDownloadUtil();
                }
            }
        }
        return uniqueInstance;
    }

    private static volatile AlbumDownloadUtil uniqueInstance;

    /**
     * Passes an empty message, so onNext falls back to the default picture toast.
     */
    public void savePictureAlbum(Context context, String pic_path, String displayName) {
        savePictureAlbum(context, pic_path, displayName, "");
    }

    /**
     * Custom success toast text; an empty value selects the default string for the save type.
     * saveRecorderAlbum resets it to "" so that a message from an earlier picture save is not
     * shown for a video.
     */
    private String saveSuccessMsg;

    /**
     * A null context ends the call silently, with no dialog and no toast.
     */
    public void savePictureAlbum(Context context, String pic_path, String displayName, String saveSuccessMsg) {
        if (null == context) {
            return;
        }

        this.saveSuccessMsg = saveSuccessMsg;

        //判断SDK版本
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //Android T及以上
            saveFile(pic_path, displayName, DOWNLOAD_ALBUM_IMAGES);
        } else {
            // Reached when either the target SDK or the device is below Android 13; the save is
            // dropped when the dialog is shown, and nothing retries it after the user grants
            // access.
            boolean permission = PermissionUtils.isGranted("STORAGE");
            if (permission) {
                saveFile(pic_path, displayName, DOWNLOAD_ALBUM_IMAGES);
            } else {
                showSetPicturePermissionDialog();
            }
        }
    }

    /**
     * Uses the top activity rather than a passed Context, and returns silently when there is none,
     * when it is not in the foreground, or when it belongs to another package.
     */
    public void saveRecorderAlbum(String recorder_path, String displayName, boolean isShowVideoSaveHint, String key) {
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity) {
            return;
        }
        if (!ViewUtils.isForeground(activity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(activity.getPackageName())) {
            //因为当前不是topActivity，所以要保存的时候，就不做提示
            return;
        }
        // Stored before the conversion starts, because the toast in saveFile's onNext reads it
        // after the asynchronous FFmpeg and RxJava steps finish.
        this.isShowVideoSaveHint = isShowVideoSaveHint;
        this.saveSuccessMsg = "";

        //判断SDK版本
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The TDDataSDK conversion inside runs synchronously on the caller's thread; only the
            // later FFmpeg steps complete through callbacks.
            sdvToMp4ToAlbum(recorder_path, displayName, key);
        } else {
            boolean permission = PermissionUtils.isGranted("STORAGE");
            if (permission) {
                sdvToMp4ToAlbum(recorder_path, displayName, key);
            } else {
                showSetPicturePermissionDialog();
            }
        }
    }

    /**
     * A null key stops here as well, so neither conversion nor saving happens and no toast
     * appears.
     */
    private void sdvToMp4ToAlbum(String recorder_path, String displayName, String key) {
        if (TextUtils.isEmpty(recorder_path)) {
            return;
        }

        if (null == key) {
            return;
        }

        // Any path containing ".mp4" anywhere is treated as already playable and saved unchanged.
        if (recorder_path.contains(".mp4")) {
            fileName = recorder_path;
            saveFile(recorder_path, displayName, DOWNLOAD_ALBUM_VIDEO);
        } else {
            // For /rec/abc.sdv this yields /rec/abc.mp4, which is deleted if present; fileName is
            // then overwritten with outPath, so the derived name serves only for that cleanup.
            fileName = recorder_path.substring(0, recorder_path.lastIndexOf('.') + 1) + "mp4";
            boolean result = FileUtils.checkFixedFileNameExists(fileName);
            if (result) {
                FileUtils.deleteFixedFile(fileName);
            }

            // Timestamped name under RECORDFILE_PATH, so repeated conversions do not overwrite
            // each other's output.
            String outPath = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";
            fileName = outPath;
            // The return value drives the next step: a negative value saves nothing and shows no
            // toast, 0 or 1 saves outPath directly, and a value above 1 is taken as the segment
            // count for mergeMp4.
            int ret = TDDataSDK.getInstance().transSdvToMp4(recorder_path, outPath, key);
            if (ret >= 0) {
                if (ret > 1) {
                    mergeMp4(outPath, displayName, ret, DOWNLOAD_ALBUM_VIDEO);
                } else {
                    saveFile(outPath, displayName, DOWNLOAD_ALBUM_VIDEO);
                }
            }
        }
    }

    private void mergeMp4(String recorder_path, String displayName, int videoCount, int type) {
        if (TextUtils.isEmpty(recorder_path)) {
            return;
        }

        List<String> inputFiles = new ArrayList<>();
        // Segment names come from recorder_path. Splitting on the escaped ".mp4" leaves the path
        // stem in split[0].
        String[] split = recorder_path.split("\\.mp4");

        // The first segment is recorder_path itself and the rest add "_i". For example, td_out123.mp4
        // with videoCount 3 gives td_out123.mp4, td_out123_1.mp4 and td_out123_2.mp4.
        for (int i = 0; i < videoCount; i++) {
            if (i == 0) {
                inputFiles.add(recorder_path);
            } else {
                String file = split[0] + "_" + i + ".mp4";
                inputFiles.add(file);
            }
        }

        // Always equals videoCount, since the loop above adds exactly one path per index.
        int fileCount = inputFiles.size();

        // 输入文件存在性校验
        for (int i = 0; i < fileCount; i++) {
            // If any segment is absent, only the first segment is saved and the others are
            // dropped.
            if (!new File(inputFiles.get(i)).exists()) {
                BCLLog.e("mergeMp4", "Input file missing: " + inputFiles.get(i));
                saveFile(inputFiles.get(0), displayName, DOWNLOAD_ALBUM_VIDEO);
                return;
            }
        }

        // 分辨率校验
        boolean sameResolution = checkSameResolution(inputFiles);
        // Logged at error level, like every mergeMp4 trace in this class.
        BCLLog.e("mergeMp4", "Same resolution: " + sameResolution);

        // Equal sizes allow a lossless stream copy; otherwise every segment must be decoded and
        // rescaled to one size before joining.
        if (sameResolution) {
            // 策略 1：concat demuxer 无损拼接
            mergeUsingConcatDemuxer(inputFiles, displayName, type);
        } else {
            // 策略 2：滤镜合并 + libx264
            mergeWithSinglePass(inputFiles, fileCount, displayName, type);
        }
    }

    /**
     * 获取视频分辨率
     */
    private int[] getVideoResolution(String filePath) {
        // -1 marks an unknown dimension; checkSameResolution treats it as a failure.
        int[] result = {-1, -1};
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A NumberFormatException from these parses is caught below and leaves both entries at
            // -1.
            int width = widthStr != null ? Integer.parseInt(widthStr) : -1;
            int height = heightStr != null ? Integer.parseInt(heightStr) : -1;
            int rotation = rotationStr != null ? Integer.parseInt(rotationStr) : 0;
            BCLLog.e("mergeMp4", "File: " + filePath + ", raw=" + width + "x" + height + ", rotation=" + rotation);
            // 90°/270° 旋转时 width/height 互换，统一为实际显示分辨率
            if (rotation == 90 || rotation == 270) {
                result[0] = height;
                result[1] = width;
            } else {
                result[0] = width;
                result[1] = height;
            }
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "Failed to get resolution: " + e.getMessage());
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    private boolean checkSameResolution(List<String> inputFiles) {
        // Zero or one file counts as uniform, which sends it down the concat path.
        if (inputFiles.size() <= 1) {
            return true;
        }

        int[] firstRes = getVideoResolution(inputFiles.get(0));
        int width = firstRes[0];
        int height = firstRes[1];

        // An unreadable first resolution forces the re-encode strategy rather than risk a stream
        // copy.
        if (width <= 0 || height <= 0) {
            return false;
        }

        for (int i = 1; i < inputFiles.size(); i++) {
            int[] res = getVideoResolution(inputFiles.get(i));
            // A later file whose size cannot be read returns -1 and therefore always counts as a
            // mismatch.
            if (res[0] != width || res[1] != height) {
                BCLLog.e("mergeMp4", "Resolution mismatch: first=" + width + "x" + height
                        + ", file" + i + "=" + res[0] + "x" + res[1]);
                return false;
            }
        }

        BCLLog.e("mergeMp4", "All files have same resolution: " + width + "x" + height);
        return true;
    }

    /**
     * 策略 1：concat demuxer 无损拼接。
     * 仅在所有分片分辨率一致时使用。
     */
    private void mergeUsingConcatDemuxer(List<String> inputFiles, String displayName, int type) {
        // 生成 concat 文件列表
        String listFilePath = AppMacro.RECORDFILE_PATH + "merge_list_" + System.currentTimeMillis() + ".txt";
        // Writes the concat demuxer's input list, with one "file 'path'" line per segment in
        // playback order.
        File listFile = new File(listFilePath);
        try (FileOutputStream fos = new FileOutputStream(listFile)) {
            for (String path : inputFiles) {
                fos.write(("file '" + path + "'\n").getBytes());
            }
        } catch (IOException e) {
            BCLLog.e("mergeMp4", "Failed to create list file: " + e.getMessage());
            // If the list cannot be written, the first segment alone is saved and no merge is
            // attempted.
            saveFile(inputFiles.get(0), displayName, DOWNLOAD_ALBUM_VIDEO);
            return;
        }

        String outputFilePath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_merged.mp4";
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-y");
        command.add("-f");
        command.add("concat");
        // "-safe 0" lets the concat demuxer accept the absolute paths written to the list.
        command.add("-safe");
        command.add("0");
        command.add("-i");
        command.add(listFilePath);
        // Stream copy without re-encoding, so the output keeps the segments' codec, bitrate and
        // resolution.
        command.add("-c");
        command.add("copy");
        command.add(outputFilePath);

        String[] commandLine = command.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Strategy 1 (concat demuxer): " + TextUtils.join(" ", commandLine));

        // The list file is deleted on every outcome, including before the fallback, which does not
        // use it.
        FFmpegAPI.exec(commandLine, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // 清理列表文件
                if (listFile.exists()) {
                    listFile.delete();
                }

                // Success requires both exit code 0 and at least one track found by
                // MediaExtractor, because a zero exit code alone could still leave an unreadable
                // file.
                if (ret == 0 && isPlayableMp4(outputFilePath)) {
                    BCLLog.e("mergeMp4", "Strategy 1 success");
                    fileName = outputFilePath;
                    saveFile(fileName, displayName, DOWNLOAD_ALBUM_VIDEO);
                } else {
                    // 策略 1 失败，回退到单 pass 滤镜合并
                    BCLLog.e("mergeMp4", "Strategy 1 failed, ret=" + ret + ", falling back to single-pass");
                    // The fallback receives the original segment list; intermediate segment files
                    // are not deleted anywhere along this path.
                    mergeWithSinglePass(inputFiles, inputFiles.size(), displayName, type);
                }
            }
        });
    }

    /**
     * 策略 2：单 pass 滤镜合并。
     * 分辨率不一致或策略 1 失败时使用，将所有分片缩放到统一宽高后 concat，一次性输出到目标分辨率。
     * 音频后续由 muxAudioWithOffsets 按时间轴处理。
     */
    private void mergeWithSinglePass(List<String> inputFiles, int fileCount, String displayName, int type) {
        // 统一目标分辨率：取第一个文件的分辨率，但不超过 1280x720
        int[] firstRes = getVideoResolution(inputFiles.get(0));
        // Unknown dimensions default to 1280x720, and each dimension is then capped on its own:
        // 1920x1080 becomes 1280x720, and 640x480 stays unchanged.
        int targetWidth = firstRes[0] > 0 ? firstRes[0] : 1280;
        int targetHeight = firstRes[1] > 0 ? firstRes[1] : 720;

        // 限制最大分辨率
        targetWidth = Math.min(targetWidth, 1280);
        targetHeight = Math.min(targetHeight, 720);

        // 检查每个文件是否有音频轨道，并获取每个文件的时长
        boolean[] hasAudioArray = new boolean[fileCount];
        long[] durationsMs = new long[fileCount];
        boolean hasAnyAudio = false;
        for (int i = 0; i < fileCount; i++) {
            hasAudioArray[i] = hasAudioTrack(inputFiles.get(i));
            durationsMs[i] = getVideoDurationMs(inputFiles.get(i));
            if (hasAudioArray[i]) {
                hasAnyAudio = true;
            }
            BCLLog.e("mergeMp4", "File " + i + " hasAudio=" + hasAudioArray[i] + ", duration=" + durationsMs[i] + "ms");
        }

        // 直接用软件编码输出最终视频（不带音频）
        String videoOnlyPath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_merged.mp4";
        // The output holds video only, because the filter graph maps only video streams and sets
        // a=0.
        runMergeEncode(inputFiles, fileCount, targetWidth, targetHeight, videoOnlyPath, 
                hasAudioArray, durationsMs, hasAnyAudio, displayName, type);
    }

    private void runMergeEncode(List<String> inputFiles, int fileCount, int width, int height,
                                String videoOnlyPath, boolean[] hasAudioArray, long[] durationsMs,
                                boolean hasAnyAudio, String displayName, int type) {
        // For two inputs at 1280x720 the graph becomes
        // "[0:v]fps=10,scale=1280:720:flags=fast_bilinear[v0];[1:v]fps=10,scale=1280:720:flags=fast_bilinear[v1];[v0][v1]concat=n=2:v=1:a=0[v]".
        StringBuilder filter = new StringBuilder();
        StringBuilder concatInput = new StringBuilder();
        List<String> mergeCommand = new ArrayList<>();
        mergeCommand.add("ffmpeg");
        mergeCommand.add("-y");

        for (int i = 0; i < fileCount; i++) {
            // Placed before each -i, so FFmpeg applies the option as a decoder setting for that
            // input only.
            mergeCommand.add("-skip_loop_filter");
            mergeCommand.add("all");
            mergeCommand.add("-i");
            mergeCommand.add(inputFiles.get(i));

            // 只处理视频流，fps=10 限制帧率，scale 用最快缩放
            filter.append(String.format("[%d:v]fps=10,scale=%d:%d:flags=fast_bilinear[v%d];", 
                i, width, height, i));
            concatInput.append(String.format("[v%d]", i));
        }
        // 移除最后一个分号
        filter.setLength(filter.length() - 1);
        // concat needs n to equal the number of [vN] labels appended above, and there is one per
        // loop pass.
        concatInput.append(String.format("concat=n=%d:v=1:a=0[v]", fileCount));

        mergeCommand.add("-filter_complex_threads");
        mergeCommand.add("4");
        mergeCommand.add("-filter_complex");
        // The ";" restores the separator trimmed from the end of the per-input chains.
        mergeCommand.add(filter + ";" + concatInput.toString());

        mergeCommand.add("-map");
        mergeCommand.add("[v]");
        
        // 使用软件编码
        mergeCommand.add("-c:v");
        // Speed-oriented settings for libx264: the fastest preset, CRF 28 quality, fastdecode
        // tuning, and scene-cut detection turned off.
        mergeCommand.add("libx264");
        mergeCommand.add("-preset");
        mergeCommand.add("ultrafast");
        mergeCommand.add("-crf");
        mergeCommand.add("28");
        mergeCommand.add("-tune");
        mergeCommand.add("fastdecode");
        // 禁用 CABAC，改用 CAVLC
        mergeCommand.add("-x264-params");
        mergeCommand.add("no-cabac=1:no-scenecut=1");
        mergeCommand.add("-threads");
        mergeCommand.add("4");

        mergeCommand.add(videoOnlyPath);

        // Final references for use inside the anonymous callback, which runs after this method has
        // returned.
        final boolean finalHasAnyAudio = hasAnyAudio;
        final long[] finalDurations = durationsMs;
        final boolean[] finalAudioFlags = hasAudioArray;
        final List<String> finalInputFiles = inputFiles;
        
        String[] cmd = mergeCommand.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Strategy 2 (software/libx264): " + TextUtils.join(" ", cmd));
        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // On success, audio is added back when any segment had an audio track; on failure,
                // the first raw segment is saved instead of the merged file.
                if (ret == 0 && isPlayableMp4(videoOnlyPath)) {
                    BCLLog.e("mergeMp4", "Strategy 2 (software/libx264) success");
                    if (finalHasAnyAudio) {
                        muxAudioWithOffsets(videoOnlyPath, finalInputFiles, finalAudioFlags, finalDurations, displayName, type);
                    } else {
                        fileName = videoOnlyPath;
                        saveFile(fileName, displayName, DOWNLOAD_ALBUM_VIDEO);
                    }
                } else {
                    BCLLog.e("mergeMp4", "Strategy 2 software failed, ret=" + ret);
                    saveFile(inputFiles.get(0), displayName, DOWNLOAD_ALBUM_VIDEO);
                }
            }
        });
    }

    /**
     * 获取视频时长（毫秒）
     */
    private long getVideoDurationMs(String filePath) {
        // Returns 0 on a missing value or an error; a 0 duration shifts the audio of every later
        // segment earlier by that segment's true length.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return durationStr != null ? Long.parseLong(durationStr) : 0;
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "getVideoDurationMs error: " + e.getMessage());
            return 0;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 对已有的 video-only 文件叠加音频（按时间轴偏移）
     */
    private void muxAudioWithOffsets(String videoOnlyPath, List<String> inputFiles, 
                                     boolean[] hasAudioArray, long[] durationsMs,
                                     String displayName, int type) {
        // 收集所有有音频的输入
        List<Integer> audioIndices = new ArrayList<>();
        // Offsets add up the durations of all earlier segments, silent ones included. With
        // durations 5000, 3000 and 4000 ms and audio in segments 0 and 2, the offsets are 0 and
        // 8000 ms.
        List<Long> offsetsMs = new ArrayList<>();
        long currentOffset = 0;
        for (int i = 0; i < inputFiles.size(); i++) {
            if (hasAudioArray[i]) {
                audioIndices.add(i);
                offsetsMs.add(currentOffset);
            }
            currentOffset += durationsMs[i];
        }

        // Guard for the case where no flag is set; the video-only file is then saved as the
        // result.
        if (audioIndices.isEmpty()) {
            // 没有音频，直接保存
            fileName = videoOnlyPath;
            saveFile(videoOnlyPath, displayName, DOWNLOAD_ALBUM_VIDEO);
            return;
        }

        String finalPath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_final.mp4";
        List<String> muxCommand = new ArrayList<>();
        muxCommand.add("ffmpeg");
        muxCommand.add("-y");
        muxCommand.add("-i");
        muxCommand.add(videoOnlyPath);

        // 添加每个音频源（带偏移）
        for (int i = 0; i < audioIndices.size(); i++) {
            long offset = offsetsMs.get(i);
            muxCommand.add("-itsoffset");
            // Locale.US forces a dot as the decimal separator, so 8000 ms becomes "8.000" whatever
            // the device locale.
            muxCommand.add(String.format(Locale.US, "%.3f", offset / 1000.0));
            muxCommand.add("-i");
            muxCommand.add(inputFiles.get(audioIndices.get(i)));
        }

        // 映射视频 + 所有音频
        muxCommand.add("-map");
        // Input 0 is the merged video; the audio files follow as inputs 1..n, in the same order as
        // audioIndices.
        muxCommand.add("0:v");
        for (int i = 0; i < audioIndices.size(); i++) {
            muxCommand.add("-map");
            // Each audio input is mapped as a separate audio stream, so the result can carry
            // several audio tracks rather than one mixed track.
            muxCommand.add((i + 1) + ":a");
        }

        muxCommand.add("-c:v");
        muxCommand.add("copy");  // 视频已经是目标分辨率，直接复制
        muxCommand.add("-c:a");
        // Audio is re-encoded to AAC at 128 kbit/s, while the video stream is copied unchanged.
        muxCommand.add("aac");
        muxCommand.add("-b:a");
        muxCommand.add("128k");
        muxCommand.add(finalPath);

        String[] muxCmd = muxCommand.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Step2 mux audio: " + TextUtils.join(" ", muxCmd));
        FFmpegAPI.exec(muxCmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // On success the intermediate video-only file is removed; on failure it is kept
                // and saved in place of the final file.
                if (ret == 0 && isPlayableMp4(finalPath)) {
                    BCLLog.e("mergeMp4", "Step2 mux audio success");
                    if (FileUtils.isFileExists(videoOnlyPath)) {
                        FileUtils.deleteFixedFile(videoOnlyPath);
                    }
                    fileName = finalPath;
                } else {
                    BCLLog.e("mergeMp4", "Step2 mux audio failed, ret=" + ret + ", keep video-only");
                    fileName = videoOnlyPath;
                }
                saveFile(fileName, displayName, DOWNLOAD_ALBUM_VIDEO);
            }
        });
    }

    /**
     * 校验 MP4 文件是否有效且包含至少一个流
     */
    private boolean isPlayableMp4(String filePath) {
        // A missing file fails before MediaExtractor is created.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            int trackCount = extractor.getTrackCount();
            // Any track counts, so a file holding only audio would also pass.
            return trackCount > 0;
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "File not playable: " + e.getMessage());
            return false;
        } finally {
            extractor.release();
        }
    }

    /**
     * 检查文件是否有音频轨道
     */
    private boolean hasAudioTrack(String filePath) {
        // Returns true at the first track whose MIME type starts with "audio/"; an extractor error
        // is logged and gives false.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return true;
                }
            }
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "hasAudioTrack error: " + e.getMessage());
        } finally {
            extractor.release();
        }
        return false;
    }

    /**
     * Splits a command line on whitespace, keeping quoted spans whole and removing their quotes:
     * ffmpeg -i "a b.mp4" becomes ffmpeg, -i and a b.mp4.
     */
    public static String[] parse(String cmd) {
        List<String> matchList = new ArrayList<String>();
        Pattern regex = Pattern.compile("([^\"\\s]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(cmd);
        while (regexMatcher.find()) {
            String data = regexMatcher.group(1).replace("\"", "");
            matchList.add(data);
        }
        return matchList.toArray(new String[0]);
    }

    public void saveFile(String pic_path, String displayName, int type) {
        // An empty path, a missing file or a zero-size file each end the call with no toast and no
        // error callback.
        if (pic_path.isEmpty()) {
            return;
        }

        boolean result = FileUtils.isFileExists(pic_path);
        if (!result) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }

        long fileSize = FileUtils.getFileSize(pic_path);
        if (fileSize <= 0) {
            return;
        }

        //保存到相册
        File file = new File(pic_path);
        // The copy runs on Schedulers.io and the observer runs on the main thread, so callers
        // return before the file has been written.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            //判断SDK版本是10及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Activity activity = ActivityUtils.getTopActivity();
                if (null == activity) {
                    return;
                }

                // This branch returns without emitting, so the subscriber gets no callback at all
                // and no toast appears.
                if (!ViewUtils.isForeground(activity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(activity.getPackageName())) {
                    //因为当前不是topActivity，所以要保存的时候，就不做提示
                    return;
                }

                ContentResolver localContentResolver = activity.getContentResolver();
                String mimeType = getMimeType(file);
                String picName = file.getName();

                ContentValues contentValues = new ContentValues();
                //名字
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

                Uri uriFile = null;
                // Images go to DCIM, or to DCIM/<album> when an album name is configured; videos
                // use Movies/<album> on Android 11 and later, and DCIM/<album> below that.
                if (type == DOWNLOAD_ALBUM_IMAGES) {
                    //是否设置相册名字
                    if (!TextUtils.isEmpty(AppConfigUtil.getInstance().getAlbumName())) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + AppConfigUtil.getInstance().getAlbumName());   //存放的目录
                    } else {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);   //存放的目录
                    }
                    uriFile = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    //是否设置相册名字
                    if (!TextUtils.isEmpty(AppConfigUtil.getInstance().getAlbumName())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            //Android 11 开始提供
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + AppConfigUtil.getInstance().getAlbumName());   //存放的目录
                        } else {
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + AppConfigUtil.getInstance().getAlbumName());   //存放的目录
                        }
                    } else {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);   //存放的目录
                    }
                    uriFile = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                }

                if (null != uriFile) {
                    try {
                        // If the copy fails, the MediaStore row already inserted is deleted, so no
                        // empty gallery entry is left behind.
                        OutputStream outputStream = localContentResolver.openOutputStream(uriFile);
                        FileUtils.copyFile(new FileInputStream(file), outputStream);
                        //返回结果
                        emitter.onNext(file);
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        localContentResolver.delete(uriFile, null, null);
                        emitter.onError(new Throwable(DOWNLOAD_ERROR));
                    }
                } else {
                    //保存目录失败
                    emitter.onError(new Throwable(DOWNLOAD_ERROR));
                }
            } else {
                //保存到指定目录
                File destDcim = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file.getName());
                // Below Android 10 the file is written directly under DCIM/Camera with its source
                // name, replacing any file of that name already there.
                if (file.exists() && file.isFile() && file.canRead()) {
                    try {
                        File actionDir = destDcim.getParentFile();
                        if (!actionDir.exists()) {
                            //如果文件夹不存在，则创建文件夹
                            actionDir.mkdirs();
                        }
                        //如果文件存在，则删除
                        if (destDcim.exists()) {
                            destDcim.delete();
                        }

                        try (FileInputStream fis = new FileInputStream(file);
                             FileOutputStream fos = new FileOutputStream(destDcim)) {
                            // Plain stream copy with a 1 KB buffer; try-with-resources closes both
                            // streams even if a read or write fails.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = fis.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }

                            fis.close();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        //保存目录失败
                        emitter.onError(new Throwable(DOWNLOAD_ERROR));
                    }

                    //检测是否保存到手机成功
                    if (destDcim.exists()) {
                        //返回成功
                        emitter.onNext(destDcim);
                        // Success on this branch means only that the destination file exists
                        // afterwards; its size is not compared with the source.
                        emitter.onComplete();
                    } else {
                        //保存目录失败
                        emitter.onError(new Throwable(DOWNLOAD_ERROR));
                    }
                } else {
                    //保存目录失败
                    emitter.onError(new Throwable(DOWNLOAD_ERROR));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(File file) {
                //通过隐式意图调用系统扫描系统文件
                Uri localUri = Uri.fromFile(file);
                // A media-scan broadcast, so gallery apps pick up the new file.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                localIntent.setData(localUri);

                Activity activity = ActivityUtils.getTopActivity();
                if (null != activity) {
                    activity.sendBroadcast(localIntent);
                }

                //回到主线程提示
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toast priority: a custom message first; otherwise the picture string for
                        // images, or the video string only when isShowVideoSaveHint is set.
                        if (!TextUtils.isEmpty(saveSuccessMsg)) {
                            ToastUtils.showShort(saveSuccessMsg);
                        } else {
                            if (type == DOWNLOAD_ALBUM_IMAGES) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_save_album_picture));
                            } else if (isShowVideoSaveHint) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_save_album_video));
                            }
                        }
                    }
                });

            }

            // Failures are swallowed, so a failed save shows no message and writes no log entry.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取文件的 MimeType
     */
    public static String getMimeType(File file) {
        // A null file gives an empty string; a name with an unknown extension can yield null from
        // the FileNameMap, which is then written as the MIME value.
        String type = "";
        if (null != file) {
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            type = fileNameMap.getContentTypeFor(file.getName());
        }
        return type;
    }

    /**
     * 提示去设置权限的弹框
     */
    public void showSetPicturePermissionDialog() {
        // Posted to the UI thread because the entry points may run elsewhere; the foreground
        // checks are repeated here because the top activity may change before the post runs.
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (null == activity) {
                return;
            }

            if (!ViewUtils.isForeground(activity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(activity.getPackageName())) {
                //因为当前不是topActivity，所以要保存的时候，就不做提示
                return;
            }

            //提示用户打开权限提示窗口
            AssAlertDialog dialog = new AssAlertDialog(activity, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK hands the activity to PermissionsUtils to open the system permission
                    // page; Cancel only closes the dialog.
                    PermissionsUtils.getInstance().jumpSysPermissionView(activity);
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
            dialog.show();
        });
    }
}
