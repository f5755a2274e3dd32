/*
 * Turns a recording into an MP4 that can be shared or saved, copies it into the public gallery,
 * and hands files to the system share sheet. sdvToMp4 either uses an existing MP4 as is or calls
 * startTransSdvToMp4, which converts on a computation thread through TDDataSDK. When the SDK
 * reports more than one output segment, mergeMp4 joins them with FFmpeg: first by stream copy,
 * otherwise by re-encoding, then mixing each segment's audio back in at its time offset. Each path
 * ends in ffmpegExecFinish or an error message, with saveType 0 meaning share and any other value
 * meaning save. The fileName field carries the current output path between these asynchronous
 * steps, so each step sets it before the finish handler reads it.
 */
package com.bravobex.album.img.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bravobex.R;
import com.bravobex.album.img.contract.MMImageDetailsContract;
import com.bravobex.album.img.model.MMImageDetailsActivityModel;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.TDShareManager;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

/**
 * Several entry points and callbacks return early when mView is null, and nothing shown here sets
 * it back to null.
 */
public class MMImageDetailsPresenter implements MMImageDetailsContract.MMImageDetailsActivityPresenter {
    private MMImageDetailsContract.MMImageDetailsView mView;
    private MMImageDetailsContract.MMImageDetailsActivityModel model;

    private static final String VIDEO_H264 = "1500";
    private static final String VIDEO_H265 = "1700";

    public MMImageDetailsPresenter(MMImageDetailsContract.MMImageDetailsView mView) {
        this.mView = mView;
        model = new MMImageDetailsActivityModel();
    }

    @Override
    public boolean isViewAttach() {
        // True whenever a non-null view was passed to the constructor, because no method shown
        // here clears mView.
        return mView != null;
    }

    /**
     * Path of the file the current export will share or save. sdvToMp4 and every merge step
     * overwrite it, and ffmpegExecFinish, toExec and shareMp4 read it later from callbacks. Only
     * one export can run at a time if the path is to stay right.
     */
    private String fileName;
    /**
     * Arguments must not contain spaces, because the command is split on single spaces. Every
     * token that is exactly %strSavePath is replaced by the real save path before FFmpeg runs.
     */
    private void toExec(String cmd, String strSavePath, int saveType) {
        String[] array = cmd.split(" ");
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            String item = array[i];
            commands.add(item.equals("%strSavePath") ? strSavePath : item);
        }
        FFmpegAPI.exec(commands.toArray(new String[0]), new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {

                // Once the first run finishes, the type reported for the save path decides whether
                // a second tagging pass is needed. Only type 23 takes it, and any other value goes
                // straight to ffmpegExecFinish.
                int videoType = BusinessController.getInstance().getVideoTypeWithPath(strSavePath);
                if (videoType == 23) {
                    /*
                     * 4. 如果是H265视频，则成功后删除转换的临时文件，使用新文件后在增加标签，
                     *      增加完标签后在删除临时文件。
                     * */
                    if (ret != 0) {
                        // A failed first run stops here, so no second pass runs and no temporary
                        // file is created.
                        mView.hiddenProgressDialog();
                        if (saveType == 0) {
                            mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                        } else {
                            mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                        }
                        return;
                    }

                    // The finished output at fileName is renamed in its own directory, while the
                    // next command reads record_tmp.mp4 from RECORDFILE_PATH. This only lines up
                    // when fileName is in that directory.
                    File file = new File(fileName);
                    String targetPathTmp = AppMacro.RECORDFILE_PATH + "record_tmp.mp4";
                    FileUtils.rename(file, "record_tmp.mp4");

                    // Both streams are copied unchanged and only the video tag is rewritten. The
                    // result goes back to the original fileName, so later steps still use the same
                    // path.
                    String cmd = String.format("ffmpeg -i %s -c:v copy -tag:v hvc1 -c:a copy %s", targetPathTmp, fileName);
                    FFmpegAPI.exec(cmd.split(" "), new FFmpegAPI.OnExecListener() {
                        @Override
                        public void onExecuted(int ret) {
                            // The temporary copy is removed whether the pass succeeded or not, and
                            // then the second pass's return code is reported.
                            if (com.mobile.commonlibrary.common.utils.FileUtils.isFileExists(targetPathTmp))
                                com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(targetPathTmp);
                            ffmpegExecFinish(ret, saveType);
                        }
                    });
                } else {
                    ffmpegExecFinish(ret, saveType);
                }
            }
        });
    }

    /**
     * 合并mp4文件
     */
    private void mergeMp4(String strSavePath, int totalFiles, int saveType) {
        // With no view there is nobody to report to, so the method returns without showing an
        // error.
        if (mView == null) return;
        if (TextUtils.isEmpty(strSavePath)) {
            showMergeError(saveType);
            return;
        }

        // 构建文件列表
        List<String> fileList = new ArrayList<>();
        // Segment names derive from the first path. For /rec/a.mp4 and totalFiles 3 the list is
        // /rec/a.mp4, /rec/a_1.mp4 and /rec/a_2.mp4. parts[0] is the text before the first ".mp4"
        // in the path.
        String[] parts = strSavePath.split("\\.mp4");
        for (int i = 0; i < totalFiles; i++) {
            if (i == 0)
                fileList.add(strSavePath);
            else
                fileList.add(parts[0] + "_" + i + ".mp4");
        }

        // 验证输入文件存在性
        for (String path : fileList) {
            // A single missing segment aborts the whole merge instead of joining only the segments
            // that exist.
            if (!new File(path).exists()) {
                BCLLog.e("mergeMp4", "Input file missing: " + path);
                showMergeError(saveType);
                return;
            }
        }

        // 检查所有分辨率是否相同
        boolean sameResolution = checkSameResolution(fileList);
        BCLLog.e("mergeMp4", "Same resolution: " + sameResolution);

        // Equal display sizes allow a lossless stream-copy join. Different or unreadable sizes go
        // to re-encoding, which scales every segment to one frame size.
        if (sameResolution) {
            // 分辨率相同 → 用 Concat Demuxer 直接复制流（最快）
            mergeUsingConcatDemuxer(fileList, saveType);
        } else {
            // 分辨率不同 → 合并编码，统一输出分辨率
            mergeWithSinglePass(fileList, totalFiles, saveType);
        }
    }

    /**
     * 获取视频分辨率
     * @return int[] {width, height}，-1表示获取失败
     */
    private int[] getVideoResolution(String path) {
        // Both slots stay -1 when metadata cannot be read, and callers treat that as an unknown
        // size.
        int[] result = {-1, -1};
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // 获取视频旋转角度，竖屏视频输出流通常是 640x360（横屏）+ rotation=90，真实展示是 360x640（竖屏）
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // If a metadata value is not a number, parseInt throws and the catch below returns the
            // array unchanged, normally {-1, -1}.
            int rawW = (widthStr != null) ? Integer.parseInt(widthStr) : -1;
            int rawH = (heightStr != null) ? Integer.parseInt(heightStr) : -1;
            int rotation = (rotationStr != null) ? Integer.parseInt(rotationStr) : 0;
            BCLLog.e("mergeMp4", "File: " + path + ", raw=" + rawW + "x" + rawH + ", rotation=" + rotation);
            // 有旋转角度时，实际展示宽高需要交换
            if (rotation == 90 || rotation == 270) {
                result[0] = rawH;
                result[1] = rawW;
            } else {
                result[0] = rawW;
                result[1] = rawH;
            }
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "Failed to get resolution: " + e.getMessage());
        } finally {
            if (mmr != null) {
                try { mmr.release(); } catch (Exception ignored) {}
            }
        }
        return result;
    }

    /**
     * 检查所有文件是否有相同的分辨率
     */
    private boolean checkSameResolution(List<String> fileList) {
        // An empty list or a single file has nothing to compare against.
        if (fileList.size() <= 1) return true;
        int[] first = getVideoResolution(fileList.get(0));
        // An unreadable first file forces the re-encode path. A later unreadable file yields -1
        // values, which never match a valid first size.
        if (first[0] <= 0 || first[1] <= 0) return false;
        for (int i = 1; i < fileList.size(); i++) {
            int[] res = getVideoResolution(fileList.get(i));
            if (res[0] != first[0] || res[1] != first[1]) {
                BCLLog.e("mergeMp4", "Resolution mismatch: first="
                        + first[0] + "x" + first[1]
                        + ", file" + i + "=" + res[0] + "x" + res[1]);
                return false;
            }
        }
        BCLLog.e("mergeMp4", "All files have same resolution: " + first[0] + "x" + first[1]);
        return true;
    }

    /**
     * 分辨率相同时使用 Concat Demuxer 直接复制码流
     * 策略1：-c copy 直接复制流（最快）
     * 策略2：失败后回退到单次编码
     */
    private void mergeUsingConcatDemuxer(List<String> fileList, int saveType) {
        // 1. 创建 concat list 文件
        String listPath = AppMacro.RECORDFILE_PATH + "merge_list_" + System.currentTimeMillis() + ".txt";
        File listFile = new File(listPath);
        // The list follows the concat demuxer's text format: one line per segment, in merge order,
        // with each path in single quotes.
        try (FileOutputStream fos = new FileOutputStream(listFile)) {
            for (String videoPath : fileList) {
                String line = "file '" + videoPath + "'\n";
                fos.write(line.getBytes());
            }
        } catch (IOException e) {
            BCLLog.e("mergeMp4", "Failed to create list file: " + e.getMessage());
            showMergeError(saveType);
            return;
        }
        // 2. 执行 Concat Demuxer 合并
        final String outputFilePath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_merged.mp4";
        // Set before the run so that ffmpegExecFinish delivers this output. If the fallback runs,
        // it replaces the value with its own path.
        fileName = outputFilePath;
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-y");
        command.add("-f");
        command.add("concat");
        // -safe 0 lets the list contain absolute paths, which the concat demuxer otherwise
        // refuses.
        command.add("-safe");
        command.add("0");
        command.add("-i");
        command.add(listPath);
        // Stream copy joins the segments without re-encoding. It needs compatible codec parameters
        // across segments, and the playability check below catches outputs that still come out
        // unreadable.
        command.add("-c");
        command.add("copy");
        command.add(outputFilePath);
        String[] commandArray = command.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Strategy 1 (concat demuxer): " + TextUtils.join(" ", commandArray));
        FFmpegAPI.exec(commandArray, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // 删除临时列表文件
                if (listFile.exists()) listFile.delete();
                // A return code of 0 is not enough on its own. The output must also exist and
                // expose at least one track.
                if (ret == 0 && isPlayableMp4(outputFilePath)) {
                    BCLLog.e("mergeMp4", "Strategy 1 success");
                    ffmpegExecFinish(0, saveType);
                } else {
                    BCLLog.e("mergeMp4", "Strategy 1 failed, ret=" + ret + ", falling back to single-pass");
                    // 策略1失败，回退到单次编码
                    mergeWithSinglePass(fileList, fileList.size(), saveType);
                }
            }
        });
    }

    /**
     * 策略2：合并编码路线（分辨率不同时使用）
     * Step 1: 视频合并（重编码，滤镜统一降帧率到10fps、缩放到最大1280x720）
     * Step 2: 如有音频轨，按各段累积偏移量用 -itsoffset 将各段音频混入视频
     */
    private void mergeWithSinglePass(List<String> fileList, int totalFiles, int saveType) {
        // 1. 读取输出分辨率，限制最大 1280x720，降低编码负担
        int[] firstRes = getVideoResolution(fileList.get(0));
        // The size is scaled down evenly to fit 1280x720, or 720x1280 for portrait, keeping the
        // aspect ratio. 1920x1080 becomes 1280x720, 640x360 stays as it is, and an unreadable
        // size (-1) falls back to 1280x720.
        final int srcW = firstRes[0] > 0 ? firstRes[0] : 1280;
        final int srcH = firstRes[1] > 0 ? firstRes[1] : 720;
        // Square sources count as landscape and get the 1280x720 bounds.
        final boolean portrait = srcH > srcW;
        final double scale = Math.min(1.0, Math.min((portrait ? 720.0 : 1280.0) / srcW, (portrait ? 1280.0 : 720.0) / srcH));
        // Portrait 1080x1920 gives scale = min(1, 720/1080, 1280/1920) = 0.667, which makes it
        // 720x1280. The & ~1 clears the lowest bit so each scaled side is even, as 4:2:0 encoding
        // requires. When scale is 1.0 the source size is kept without that rounding.
        final int outW = scale < 1.0 ? ((int) Math.round(srcW * scale)) & ~1 : srcW;
        final int outH = scale < 1.0 ? ((int) Math.round(srcH * scale)) & ~1 : srcH;

        // 2. 探测每段是否有音频轨，并读取各段时长（ms）
        final boolean[] hasAudioArr = new boolean[totalFiles];
        final long[] durationArr = new long[totalFiles];
        boolean anyHasAudio = false;
        for (int i = 0; i < totalFiles; i++) {
            hasAudioArr[i] = hasAudioTrack(fileList.get(i));
            // Durations become the running audio offsets in muxAudioWithOffsets, and an unreadable
            // file contributes 0 ms.
            durationArr[i] = getVideoDurationMs(fileList.get(i));
            if (hasAudioArr[i]) anyHasAudio = true;
            BCLLog.e("mergeMp4", "File " + i + " hasAudio=" + hasAudioArr[i] + ", duration=" + durationArr[i] + "ms");
        }

        // 3. Step 1：仅合并视频，输出中间文件（只映射视频流，后续 Step 2 单独处理音频）
        final String videoOnlyPath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_merged.mp4";
        // fileName now points at the video-only intermediate. If the audio step fails later, this
        // file is what gets shared or saved.
        fileName = videoOnlyPath;
        runMergeEncode(fileList, totalFiles, outW, outH, videoOnlyPath, hasAudioArr, durationArr, anyHasAudio, saveType);
    }

    /**
     * Step 1 执行：视频合并，只映射视频流，中间文件输出到 videoOnlyPath
     */
    private void runMergeEncode(List<String> fileList, int totalFiles,
                                int outW, int outH, String videoOnlyPath,
                                boolean[] hasAudioArr, long[] durationArr, boolean anyHasAudio, int saveType) {
        StringBuilder filterVideo = new StringBuilder();
        StringBuilder concatInputs = new StringBuilder();

        // -skip_loop_filter all：跳过去块滤镜，牺牲极小画质换速度
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-y");
        for (int i = 0; i < totalFiles; i++) {
            // -skip_loop_filter is an input option, so it has to be repeated before each -i it
            // applies to.
            command.add("-skip_loop_filter");
            command.add("all");
            command.add("-i");
            command.add(fileList.get(i));
            // Each segment is set to 10 fps and scaled to exactly outW x outH, because concat
            // needs equal frame sizes. A segment with another aspect ratio is therefore stretched.
            // For two inputs at 1280x720 the graph becomes
            // [0:v]fps=10,scale=1280:720:flags=fast_bilinear[v0];[1:v]...[v1];[v0][v1]concat=n=2:v=1:a=0[v].
            filterVideo.append(String.format("[%d:v]fps=10,scale=%d:%d:flags=fast_bilinear[v%d];", i, outW, outH, i));
            concatInputs.append(String.format("[v%d]", i));
        }
        // On the paths shown here totalFiles is at least 2, so the builder is never empty when its
        // last character is cut. The join below then adds exactly one separator.
        filterVideo.setLength(filterVideo.length() - 1); // 去掉末尾 ;
        // a=0 keeps audio out of this graph. Audio is added in the separate step, which needs each
        // segment's own timing.
        concatInputs.append(String.format("concat=n=%d:v=1:a=0[v]", totalFiles));
        // -preset ultrafast：最快编码预设，文件体积稍大但速度最高
        // -tune fastdecode：优化解码速度
        // -x264-params no-cabac=1:no-scenecut=1：关闭 CABAC 熵编码和场景切换检测
        // -threads 4：多线程编码
        command.add("-filter_complex_threads");
        command.add("4");
        command.add("-filter_complex");
        command.add(filterVideo + ";" + concatInputs);
        command.add("-map");
        // Only the filtered video label is mapped, so the intermediate file has no audio stream at
        // all.
        command.add("[v]");
        command.add("-c:v");
        command.add("libx264");
        command.add("-preset");
        command.add("ultrafast");
        // CRF 28 with ultrafast trades size and quality for encoding speed.
        command.add("-crf");
        command.add("28");
        command.add("-tune");
        command.add("fastdecode");
        command.add("-x264-params");
        command.add("no-cabac=1:no-scenecut=1");
        command.add("-threads");
        command.add("4");
        command.add(videoOnlyPath);

        String[] cmd = command.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Strategy 2 (software/libx264): " + TextUtils.join(" ", cmd));
        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // The intermediate must pass the same playability check as the concat output
                // before audio is added to it.
                if (ret == 0 && isPlayableMp4(videoOnlyPath)) {
                    BCLLog.e("mergeMp4", "Strategy 2 (software/libx264) success");
                    if (anyHasAudio) {
                        muxAudioWithOffsets(videoOnlyPath, fileList, hasAudioArr, durationArr, saveType);
                    } else {
                        ffmpegExecFinish(0, saveType);
                    }
                } else {
                    BCLLog.e("mergeMp4", "Strategy 2 software failed, ret=" + ret);
                    // Unlike the concat route, this route has no further fallback, and the user
                    // only sees the failure message.
                    showMergeError(saveType);
                }
            }
        });
    }

    /**
     * 用 MediaMetadataRetriever 获取视频时长（ms）
     */
    private long getVideoDurationMs(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds. A missing value or a parse error gives 0.
            return (durationStr != null) ? Long.parseLong(durationStr) : 0;
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "getVideoDurationMs error: " + e.getMessage());
            return 0;
        } finally {
            if (mmr != null) { try { mmr.release(); } catch (Exception ignored) {} }
        }
    }

    /**
     * Step 2：按各段音频的累积时间偏移量，用 -itsoffset 定位各段音频后混入视频
     */
    private void muxAudioWithOffsets(String videoOnlyPath, List<String> fileList,
                                     boolean[] hasAudioArr, long[] durationArr, int saveType) {
        // 收集有音频轨的段索引及其累积偏移（ms）
        List<Integer> audioIndices = new ArrayList<>();
        List<Long> audioOffsets = new ArrayList<>();
        // Each segment's offset is the sum of the durations before it, counting segments without
        // audio. Durations of 4000, 3000 and 5000 ms with audio only in segments 0 and 2 give
        // offsets 0 and 7000.
        long accumulated = 0;
        for (int i = 0; i < fileList.size(); i++) {
            if (hasAudioArr[i]) {
                audioIndices.add(i);
                audioOffsets.add(accumulated);
            }
            accumulated += durationArr[i];
        }

        // The caller only comes here when some segment has audio, so this only returns early if
        // that check and hasAudioArr disagree.
        if (audioIndices.isEmpty()) {
            ffmpegExecFinish(0, saveType);
            return;
        }

        final String finalPath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() + "_final.mp4";

        // 用 -itsoffset 给每个音频输入加上其在合并视频中的起始偏移
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        // The merged video is input 0, and the audio source j becomes input j+1. The filter labels
        // and -map indices below depend on this numbering.
        cmd.add(videoOnlyPath);
        for (int j = 0; j < audioIndices.size(); j++) {
            // 偏移量单位为秒，保留3位小数精度
            cmd.add("-itsoffset");
            // Locale.US keeps a dot as the decimal separator, so 7000 ms is written as 7.000.
            cmd.add(String.format(java.util.Locale.US, "%.3f", audioOffsets.get(j) / 1000.0));
            cmd.add("-i");
            cmd.add(fileList.get(audioIndices.get(j)));
        }
        cmd.add("-map");
        cmd.add("0:v");
        if (audioIndices.size() > 1) {
            // Several audio inputs are joined into one track. Input j covers the span from its own
            // offset (0 for the first) to the next input's offset, padded with silence as needed.
            StringBuilder audioFilter = new StringBuilder();
            StringBuilder audioConcat = new StringBuilder();
            // With offsets 0 and 7000 this builds
            // [1:a]aresample=async=1:first_pts=0,apad,atrim=start=0:end=7.000,asetpts=PTS-STARTPTS[a0];[2:a]aresample=async=1:first_pts=0,atrim=start=7.000,asetpts=PTS-STARTPTS[a1];[a0][a1]concat=n=2:v=0:a=1[a].
            for (int j = 0; j < audioIndices.size(); j++) {
                String start = j == 0 ? "0" : String.format(Locale.US, "%.3f", audioOffsets.get(j) / 1000.0);
                // first_pts=0 makes the resampled stream start at time zero and fills the gap
                // before the offset input begins with silence. The trim points are therefore
                // measured on the merged video's timeline.
                audioFilter.append(String.format(Locale.US, "[%d:a]aresample=async=1:first_pts=0,", j + 1));
                if (j < audioIndices.size() - 1) {
                    // apad extends a segment that is shorter than its span, and atrim cuts it at
                    // the next segment's offset, so the pieces meet end to end.
                    audioFilter.append(String.format(Locale.US, "apad,atrim=start=%s:end=%.3f,", start, audioOffsets.get(j + 1) / 1000.0));
                } else {
                    audioFilter.append("atrim=start=").append(start).append(',');
                }
                // Each piece is rebased to start at zero, because concat expects every input to
                // begin at its own start.
                audioFilter.append(String.format(Locale.US, "asetpts=PTS-STARTPTS[a%d];", j));
                audioConcat.append(String.format(Locale.US, "[a%d]", j));
            }
            audioConcat.append(String.format(Locale.US, "concat=n=%d:v=0:a=1[a]", audioIndices.size()));
            cmd.add("-filter_complex");
            cmd.add(audioFilter.toString() + audioConcat);
            cmd.add("-map");
            cmd.add("[a]");
        } else {
            // With a single audio input this runs once and maps 1:a. That input's -itsoffset alone
            // places it in the video.
            for (int j = 0; j < audioIndices.size(); j++) {
                cmd.add("-map");
                cmd.add((j + 1) + ":a");
            }
        }
        // The video is copied from the intermediate without a second encode, and only the audio is
        // encoded to AAC.
        cmd.add("-c:v");
        cmd.add("copy");
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-b:a");
        cmd.add("128k");
        cmd.add(finalPath);

        String[] finalCmd = cmd.toArray(new String[0]);
        BCLLog.e("mergeMp4", "Step2 mux audio: " + TextUtils.join(" ", finalCmd));
        FFmpegAPI.exec(finalCmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                // On success the intermediate is deleted and fileName switches to the final file
                // before the finish handler reads it.
                if (ret == 0 && isPlayableMp4(finalPath)) {
                    BCLLog.e("mergeMp4", "Step2 mux audio success");
                    // 清理中间视频文件
                    if (com.mobile.commonlibrary.common.utils.FileUtils.isFileExists(videoOnlyPath))
                        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(videoOnlyPath);
                    fileName = finalPath;
                    ffmpegExecFinish(0, saveType);
                } else {
                    // 音频混流失败，保留纯视频结果
                    BCLLog.e("mergeMp4", "Step2 mux audio failed, ret=" + ret + ", keep video-only");
                    // Also reported as success. fileName still points at the video-only
                    // intermediate, so that file is what gets shared or saved.
                    ffmpegExecFinish(0, saveType);
                }
            }
        });
    }

    /**
     * 检测 MP4 文件是否包含音频轨
     */
    private boolean hasAudioTrack(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first track whose MIME type starts with audio/ settles the answer. Any
                // extraction error counts as no audio.
                if (mime != null && mime.startsWith("audio/")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "hasAudioTrack error: " + e.getMessage());
            return false;
        } finally {
            extractor.release();
        }
    }

    /**
     * 检测 MP4 文件是否可被解析（至少有一条轨道）
     */
    private boolean isPlayableMp4(String path) {
        File file = new File(path);
        if (!file.exists()) return false;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // This only parses the container and counts its tracks. No frame is decoded, so
            // damaged media data can still pass.
            return extractor.getTrackCount() > 0;
        } catch (Exception e) {
            BCLLog.e("mergeMp4", "File not playable: " + e.getMessage());
            return false;
        } finally {
            extractor.release();
        }
    }

    private void showMergeError(int saveType) {
        if (mView == null) return;
        // Merge errors come from FFmpeg callbacks or the computation thread, so the view is
        // updated on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.hiddenProgressDialog();
                if (saveType == 0) {
                    mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                }
            }
        });
    }

    public static String[] parse(String cmd) {
        List<String> matchList = new ArrayList<>();
        // Splits on whitespace but keeps a double-quoted run together, then strips the quotes. For
        // example, ffmpeg -i "a b.mp4" out.mp4 yields ffmpeg, -i, a b.mp4 and out.mp4.
        Pattern regex = Pattern.compile("([^\"]\\S+|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(cmd);
        while (regexMatcher.find()) {
            String match = regexMatcher.group(1);
            match = match.replace("\"", ""); //remove quotes
            matchList.add(match);
        }
        return matchList.toArray(new String[0]);
    }

    private void ffmpegExecFinish(final int ret, final int saveType) {
        if (mView == null) return;
        // Posted to the activity's UI thread because callers arrive from FFmpeg callbacks or the
        // computation thread.
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(ret==0) {
                    if (saveType == 0) {
                        // When sharing, the dialog is hidden before the share sheet opens. When
                        // saving, it stays up until saveFile's observer hides it.
                        mView.hiddenProgressDialog();
                        shareMp4();
                    } else {
                        // The file is saved as a video (fileType 1), taken from whatever fileName
                        // holds at this moment.
                        File file = new File(fileName);
                        saveFile(file, 1);
                    }
                }else {
                    mView.hiddenProgressDialog();
                    if (saveType == 0) {
                        mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                    } else {
                        mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                    }
                }
            }
        });
    }

    private TDShareManager tdShareManager;
    @Override
    public void sdvToMp4(String srcFileName, String channelId, int saveType) {
        // An empty channelId ends the call with no message and no change to the dialog.
        if(TextUtils.isEmpty(channelId)){
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        String tmpName = "";
        String strSavePath = "";
        // Any name that contains .mp4 is treated as already converted and is shared or saved
        // directly, without any FFmpeg work.
        if (srcFileName.contains(".mp4")) {
            if (saveType == 0) {
                mView.hiddenProgressDialog();
                fileName = srcFileName;
                shareMp4();
            } else {
                fileName = srcFileName;
                saveFile(new File(fileName), 1);
            }
            return;
        } else {
            com.mobile.commonlibrary.common.utils.T.showShort(mView.getActivity(), BCLStringUtils.getString(R.string.mm_video_is_transcoding));
            // Replaces the extension after the last dot, so /rec/a.sdv becomes /rec/a.mp4. A name
            // with no dot gives lastIndexOf -1, which makes tmpName just "mp4". Any existing file
            // with that name is deleted.
            tmpName = srcFileName.substring(0, srcFileName.lastIndexOf('.')+1);
            tmpName += "mp4";
            if (com.mobile.commonlibrary.common.utils.FileUtils.checkFixedFileNameExists(tmpName))
                com.mobile.commonlibrary.common.utils.FileUtils.deleteFixedFile(tmpName);
            // A timestamped name keeps each conversion from overwriting an earlier output.
            strSavePath = AppMacro.RECORDFILE_PATH + "td_out" + System.currentTimeMillis() + ".mp4";
        }
        fileName = strSavePath;
        // The value stored for type 1 and this channel is reused. When none exists, the fixed text
        // SdvToMp4 is passed instead.
        String recordID = TDDataSDK.getInstance().getVideoDecryptWithType(1, channelId);
        if (TextUtils.isEmpty(recordID)) {
            recordID = "SdvToMp4";
        }
        startTransSdvToMp4(srcFileName, strSavePath, recordID, channelId, saveType);
    }

    @Override
    public void startTransSdvToMp4(final String srcFileName, final String strSavePath,
                                   final String recordID, final String channelId, final int saveType) {
        //解密sdv文件
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> e) throws Exception {
                // Negative results are failures, and -100 is handled separately. A result of 0 or
                // 1 means one output at strSavePath, and larger results are the number of segments
                // to merge. The direct finish path reads fileName, which must already equal
                // strSavePath, as sdvToMp4 arranges.
                int transDecyRet =TDDataSDK.getInstance().transSdvToMp4(srcFileName, strSavePath, recordID);
                if (transDecyRet >= 0) {
                    // 存储密码
                    TDDataSDK.getInstance().setVideoDecryptWithType(1, channelId, recordID);

                    if (transDecyRet > 1) {
                        // The merge starts on this computation thread, so its metadata probes and
                        // list-file writes block it until FFmpeg is started.
                        mergeMp4(strSavePath, transDecyRet, saveType);
                    } else {
                        ffmpegExecFinish(0, saveType);
                    }
                } else {
                    // The -100 result shows its own notice and passes every argument on to the
                    // view's dialog.
                    if (transDecyRet == -100) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.mobile.commonlibrary.common.utils.T.showShort(mView.getActivity(), BCLStringUtils.getString(R.string.mm_video_encrypt_failed));
                                mView.hiddenProgressDialog();
                                mView.showShareAndSaveDecryptDialog(srcFileName, strSavePath, recordID, channelId, saveType);
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.hiddenProgressDialog();
                                if (saveType == 0) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.mm_share_failed));
                                } else {
                                    mView.showMessage(BCLStringUtils.getString(R.string.mm_video_conversion_failed));
                                }
                            }
                        });
                    }
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onDetach() {

    }

    /**
     * These three deletions go straight to TDDataSDK and return its result code unchanged.
     */
    @Override
    public int deleteRecordFile(int chn) {
        return TDDataSDK.getInstance().deleteRecordFile(chn);
    }

    @Override
    public int deleteRecordFileByPath(String filePath) {
        return TDDataSDK.getInstance().deleteRecordFileByPath(filePath);
    }

    @Override
    public int deleteDownLoadRecordByID(String recordID) {
        return TDDataSDK.getInstance().deleteDownRecordById(recordID);
    }

    /**
     * fileType 0 stores the file as an image and any other value as a video. From Android Q on,
     * the file is written through MediaStore into DCIM. Before Q, it is copied into DCIM/Camera
     * and a media scan is requested through onNext.
     */
    public void saveFile(File file, int fileType) {
        if (mView == null) return;
        if (file == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<File> e) throws Exception {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String type = getMimeType(file);
                    // The display name comes from the view when it gives one, otherwise from the
                    // file's own name.
                    String saveFileName = mView.getFileName();
                    String queryFileName;
                    if (TextUtils.isEmpty(saveFileName)) {
                        queryFileName = file.getName();// 带_sd.mp4后缀的文件名
                    } else {
                        queryFileName = saveFileName;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, queryFileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, type);
                    // RELATIVE_PATH only exists from Android Q on, which is why this branch is
                    // gated on that version.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver contentResolver = mView.getActivity().getContentResolver();
                    Uri uri = null;
                    if (fileType == 0) {
                        uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (uri != null) {
                        try {
                            OutputStream os = contentResolver.openOutputStream(uri);
                            FileInputStream in = new FileInputStream(file);
                            com.mobile.commonlibrary.common.utils.FileUtils.copyFile(in, os);
                            // Only onComplete is emitted here, so no scan broadcast follows. The
                            // MediaStore insert has already created the gallery entry.
                            e.onComplete();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            e.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                        }
                    } else {
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                    }
                }else {
                    File dirDest = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file.getName());
                    if (file.exists() && file.isFile() && file.canRead()) {
                        if (!dirDest.getParentFile().exists()) {
                            dirDest.getParentFile().mkdirs();
                        }
                        // An existing file at the destination is deleted first, so the copy
                        // replaces it instead of appending to it.
                        if (dirDest.exists()) {
                            dirDest.delete();
                        }
                        try {
                            int byteRead = 0;
                            FileInputStream in = new FileInputStream(file);
                            FileOutputStream out = new FileOutputStream(dirDest);
                            byte[] buffer = new byte[1024];
                            while ((byteRead = in.read(buffer)) > 0) {
                                out.write(buffer, 0, byteRead);
                            }
                            in.close();
                            out.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            e.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                        }
                        // Success is judged by the destination existing. onNext then passes it to
                        // the observer, which requests a media scan.
                        if (dirDest.exists()) {
                            e.onNext(dirDest);
                            e.onComplete();
                        } else {
                            e.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                        }
                    } else {
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.mm_file_download_fail)));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        // Before Q, a file copied directly into DCIM is only picked up by the
                        // gallery after this scan request.
                        Uri data = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(data);
                        if (mView != null)
                            mView.getActivity().sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable's message is already a localized string built in the
                        // emitter, so it is shown as is.
                        String errMsg = e.getMessage();

                        if (mView != null) {
                            mView.hiddenProgressDialog();
                            mView.showMessage(errMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (mView != null) {
                            mView.hiddenProgressDialog();
                            // The completion message follows fileType, the same switch that chose
                            // the image or video collection.
                            if (fileType == 0)
                                mView.showMessage(BCLStringUtils.getString(R.string.mm_save_album_picture));
                            else
                                mView.showMessage(BCLStringUtils.getString(R.string.cl_save_album_video));
                        }
                    }
                });
    }

    public static String getMimeType(File file) {
        // Looks the type up from the file name's extension in the JDK's built-in table, and may
        // return null for an unknown extension.
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        return filenameMap.getContentTypeFor(file.getName());
    }

    private void shareMp4() {
        // Created once on first use and then reused by both sharing methods.
        if (tdShareManager == null) {
            tdShareManager = new TDShareManager(mView.getActivity());
        }
        if (mView != null)
            tdShareManager.setSaveAlbumFileName(mView.getFileName());
        // Shares whatever fileName holds, so the export step that called this must have set it.
        tdShareManager.showSystemShareBord(fileName, "video/*");
    }

    public void shareImage(String filePath) {
        // Uses the same lazily created manager, but shares the path it is given instead of
        // fileName.
        if (tdShareManager == null) {
            tdShareManager = new TDShareManager(mView.getActivity());
        }
        if (mView != null)
            tdShareManager.setSaveAlbumFileName(mView.getFileName());
        tdShareManager.showSystemShareBord(filePath, "image/*");
    }
}
