/*
 * Replaces a local video with a copy that has subtitles burned into the picture. It downloads a
 * WebVTT file, converts it to SRT, re-encodes the video through FFmpeg with a subtitles filter,
 * checks that the result opens as media, and then moves the result over the original. The three
 * intermediate files live in the app cache directory and are deleted on every exit path. A
 * separate entry point parses a VTT file into time-sorted cues in microseconds, and it shares the
 * cue-reading helpers and timing pattern with the SRT conversion. The burn path blocks its calling
 * thread for the download and for up to five minutes of FFmpeg work.
 */
package com.dranonix.pluginmodule.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.text.TextUtils;

import com.mobile.common.ffmpeg.FFmpegAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class WonderfulMomentsSubtitleBurner {

    private static final String TAG = "WonderfulMomentsSubtitleBurner";

    /**
     * Matches a cue timing line with optional hours and either '.' or ',' before one to three
     * fraction digits, e.g. "00:01.500 --> 00:03.000 align:start"; callers use find(), so cue
     * settings after the end time still match.
     */
    private static final Pattern TIMING_PATTERN =
            Pattern.compile("(\\d{1,2}:)?\\d{1,2}:\\d{1,2}[.,]\\d{1,3}\\s*-->\\s*(\\d{1,2}:)?\\d{1,2}:\\d{1,2}[.,]\\d{1,3}");
    /**
     * Matches any markup between angle brackets, such as "<b>", "</i>" or "<c.yellow>", so it can
     * be stripped from cue text.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("<[^>]*>");

    private static final int HTTP_CONNECT_TIMEOUT_MS = 15000;
    private static final int HTTP_READ_TIMEOUT_MS = 30000;
    /**
     * 5 * 60 * 1000 = 300,000 ms, the longest execBurnCommand waits for the FFmpeg callback.
     */
    private static final long FFMPEG_TIMEOUT_MS = 5 * 60 * 1000L;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the cap on a downloaded subtitle body.
     */
    private static final long MAX_SUBTITLE_FILE_SIZE = 5L * 1024L * 1024L;

    private WonderfulMomentsSubtitleBurner() {
    }

    /**
     * Returns true only when every stage succeeds and the original file at videoPath has been
     * replaced; any failed stage returns false and leaves the original untouched, since the
     * original is only written in the final replaceFile call.
     */
    public static boolean burnSubtitles(String videoPath, String vttUrl, Context context) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(vttUrl) || context == null) {
            return false;
        }

        File videoFile = new File(videoPath);
        // A missing or zero-length source is rejected before any network or FFmpeg work starts.
        if (!videoFile.exists() || videoFile.length() <= 0) {
            return false;
        }

        File vttFile = null;
        File srtFile = null;
        File finalFile = null;

        try {
            // Each temporary file has its own prefix or extension, so the three names never
            // collide with each other even if they are created in the same millisecond.
            vttFile = new File(context.getCacheDir(),
                    "wonderful_moments_sub_" + System.currentTimeMillis() + ".vtt");
            if (!downloadSubtitleFile(vttUrl, vttFile)) {
                BCLLog.e(TAG, "downloadSubtitleFile failed, url=" + vttUrl);
                return false;
            }

            srtFile = new File(context.getCacheDir(),
                    "wonderful_moments_sub_" + System.currentTimeMillis() + ".srt");
            if (!convertVttToSrt(vttFile, srtFile)) {
                BCLLog.e(TAG, "convertVttToSrt failed");
                return false;
            }

            finalFile = new File(context.getCacheDir(),
                    "wonderful_moments_burn_" + System.currentTimeMillis() + ".mp4");
            if (!execBurnCommand(videoPath, srtFile.getAbsolutePath(), finalFile.getAbsolutePath())) {
                BCLLog.e(TAG, "execBurnCommand failed");
                return false;
            }

            if (!isPlayableMp4(finalFile.getAbsolutePath())) {
                BCLLog.e(TAG, "burned video is not playable");
                return false;
            }

            // After a successful rename, finalFile no longer exists, so the finally block's delete
            // returns early; on failure, the leftover burned output is removed there.
            return replaceFile(finalFile, videoFile);
        } catch (Throwable throwable) {
            BCLLog.e(TAG, "burnSubtitles error: " + throwable.getMessage());
            return false;
        } finally {
            deleteQuietly(vttFile);
            deleteQuietly(srtFile);
            deleteQuietly(finalFile);
        }
    }

    /**
     * Builds an FFmpeg argument array whose first element is the program name. It re-encodes video
     * with libx264 at the ultrafast preset and CRF 26 in yuv420p, copies the audio stream as-is,
     * and uses faststart so the index sits at the start of the output. It then waits on a latch
     * for the asynchronous result.
     */
    private static boolean execBurnCommand(String videoPath, String subtitlePath, String outputPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("ffmpeg");
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(videoPath);
        commandList.add("-vf");
        commandList.add(buildSubtitleFilter(subtitlePath));
        commandList.add("-c:v");
        commandList.add("libx264");
        commandList.add("-preset");
        commandList.add("ultrafast");
        commandList.add("-crf");
        commandList.add("26");
        commandList.add("-pix_fmt");
        commandList.add("yuv420p");
        commandList.add("-c:a");
        commandList.add("copy");
        commandList.add("-movflags");
        commandList.add("+faststart");
        commandList.add(outputPath);

        String[] command = commandList.toArray(new String[0]);
        BCLLog.e(TAG, "burn cmd: " + TextUtils.join(" ", command));

        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous listener write the result. The latch's countDown
        // happens-before the successful await, so the value read afterwards is the one the
        // callback stored.
        final int[] resultCode = new int[]{Integer.MIN_VALUE};

        FFmpegAPI.exec(command, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                resultCode[0] = ret;
                latch.countDown();
            }
        });

        try {
            // await returns false when the five-minute limit passes without a callback, which is
            // reported as failure.
            if (!latch.await(FFMPEG_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                BCLLog.e(TAG, "burn cmd timeout, ms=" + FFMPEG_TIMEOUT_MS);
                return false;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return false;
        }

        // Only exit code 0 counts as success; the Integer.MIN_VALUE starting value can never
        // match.
        return resultCode[0] == 0;
    }

    /**
     * Uses the fonts in /system/fonts and overrides the subtitle style with size 22, a 1-pixel
     * outline, no shadow and a 25-pixel bottom margin.
     */
    private static String buildSubtitleFilter(String subtitlePath) {
        return "subtitles="
                + escapeFilterPath(subtitlePath)
                + ":fontsdir=/system/fonts:force_style='FontSize=22,Outline=1,Shadow=0,MarginV=25'";
    }

    /**
     * Backslashes are escaped first so the backslashes added for ':' and '\'' are not doubled; for
     * example, "/a:b" becomes "/a\:b", because a bare ':' would otherwise end the filename option.
     */
    private static String escapeFilterPath(String path) {
        return path
                .replace("\\", "\\\\")
                .replace(":", "\\:")
                .replace("'", "\\'");
    }

    /**
     * Streams the body of an HTTP GET into outputFile and reports success only for a 200 response
     * with a non-empty body within the size cap.
     */
    static boolean downloadSubtitleFile(String subtitleUrl, File outputFile) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            if (outputFile.getParentFile() != null
                    && !outputFile.getParentFile().exists()
                    && !outputFile.getParentFile().mkdirs()) {
                return false;
            }
            // Removing any stale file first means the final exists/length check reflects only this
            // download.
            if (outputFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }

            URL url = new URL(subtitleUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_READ_TIMEOUT_MS);
            // Any status other than 200 is a failure, so partial-content and error bodies are
            // never saved.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BCLLog.e(TAG, "downloadSubtitleFile http code=" + connection.getResponseCode());
                return false;
            }

            input = connection.getInputStream();
            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8 * 1024];
            int len;
            long totalBytes = 0;
            while ((len = input.read(buffer)) > 0) {
                totalBytes += len;
                // The cap is checked before writing, so the partial file never exceeds 5 MiB; the
                // caller deletes that partial file in its finally block.
                if (totalBytes > MAX_SUBTITLE_FILE_SIZE) {
                    BCLLog.e(TAG, "downloadSubtitleFile file too large");
                    return false;
                }
                output.write(buffer, 0, len);
            }
            output.flush();
            // An empty body yields false, so an empty subtitle file never reaches the converter.
            return outputFile.exists() && outputFile.length() > 0;
        } catch (Exception e) {
            BCLLog.e(TAG, "downloadSubtitleFile error: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scans the VTT file line by line. The header and cue identifiers are skipped because they
     * don't match the timing pattern, and NOTE, STYLE and REGION blocks are skipped up to the next
     * blank line. Each timing line starts a cue whose text runs until a blank line. cueIndex
     * counts the timing lines found, so a cue that writeSrtCue drops leaves a gap in the
     * numbering.
     */
    private static boolean convertVttToSrt(File vttFile, File srtFile) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(vttFile), StandardCharsets.UTF_8));
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(srtFile), StandardCharsets.UTF_8));

            int cueIndex = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("NOTE") || line.startsWith("STYLE") || line.startsWith("REGION")) {
                    String next = reader.readLine();
                    while (next != null && !next.trim().isEmpty()) {
                        next = reader.readLine();
                    }
                    continue;
                }
                if (!TIMING_PATTERN.matcher(line).find()) {
                    continue;
                }
                cueIndex++;
                List<String> textLines = readCueTextLines(reader);
                writeSrtCue(writer, cueIndex, line, textLines);
            }

            writer.flush();
            // Requires at least one timing line and a non-empty output, so a file with no cues
            // fails the burn.
            return cueIndex > 0 && srtFile.exists() && srtFile.length() > 0;
        } catch (Exception e) {
            BCLLog.e(TAG, "convertVttToSrt error: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(reader);
            closeQuietly(writer);
        }
    }

    /**
     * Consumes lines up to and including the first blank line, or up to end of file. Lines that
     * become empty after cleaning, such as "<i></i>", are dropped.
     */
    private static List<String> readCueTextLines(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<>();
        String next;
        while ((next = reader.readLine()) != null) {
            next = next.trim();
            if (next.isEmpty()) {
                break;
            }
            next = cleanCueText(next);
            if (!next.isEmpty()) {
                lines.add(next);
            }
        }
        return lines;
    }

    /**
     * Writes one SRT block: the index, the timing line with comma milliseconds, the text lines,
     * and a blank separator. It writes nothing when the cue has no text or its times can't be
     * parsed.
     */
    private static void writeSrtCue(
            BufferedWriter writer,
            int index,
            String timingLine,
            List<String> textLines
    ) throws IOException {
        if (textLines == null || textLines.isEmpty()) {
            return;
        }

        String[] timings = timingLine.split("-->");
        if (timings.length != 2) {
            return;
        }

        String start = normalizeTimestamp(timings[0].trim());
        // The end part may carry cue settings after a space, so only the first token is kept; for
        // example, "00:03.000 line:90%" becomes "00:03.000".
        String end = normalizeTimestamp(timings[1].trim().split(" ")[0]);
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return;
        }

        writer.write(String.valueOf(index));
        writer.newLine();
        writer.write(start + " --> " + end);
        writer.newLine();
        for (String textLine : textLines) {
            writer.write(textLine);
            writer.newLine();
        }
        writer.newLine();
    }

    /**
     * Converts a VTT time to the SRT form, or returns "" on bad input; for example, "01:02.5"
     * splits into ["01", "02.5"], giving minutes 1, seconds 2 and millis 500, which formats as
     * "00:01:02,500".
     */
    private static String normalizeTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }

        // Turning commas into dots lets both fraction separators go through the same seconds
        // parser.
        String[] parts = timestamp.replace(",", ".").split(":");
        try {
            long hours = 0;
            long minutes;
            long seconds;
            long millis;

            if (parts.length == 3) {
                hours = Long.parseLong(parts[0]);
                minutes = Long.parseLong(parts[1]);
                long[] secMs = parseSecondsMillis(parts[2]);
                seconds = secMs[0];
                millis = secMs[1];
            } else if (parts.length == 2) {
                minutes = Long.parseLong(parts[0]);
                long[] secMs = parseSecondsMillis(parts[1]);
                seconds = secMs[0];
                millis = secMs[1];
            } else {
                return "";
            }

            return String.format(
                    Locale.US,
                    "%02d:%02d:%02d,%03d",
                    hours,
                    minutes,
                    seconds,
                    millis);
        } catch (Exception e) {
            BCLLog.e(TAG, "normalizeTimestamp failed: " + timestamp);
            return "";
        }
    }

    /**
     * Splits "SS.fff" into seconds and milliseconds, scaling the fraction to three digits: "5"
     * gives 500, "25" gives 250, and "1234" is cut to "123". No fraction gives 0 ms, and
     * non-digits throw NumberFormatException, which both callers catch.
     */
    private static long[] parseSecondsMillis(String secondsPart) {
        String[] sp = secondsPart.split("\\.");
        long seconds = Long.parseLong(sp[0]);
        long millis = 0;
        if (sp.length > 1) {
            String fraction = sp[1];
            if (fraction.length() > 3) {
                fraction = fraction.substring(0, 3);
            }
            millis = Long.parseLong(fraction);
            // Math.pow yields exactly 1, 10 or 100 here, because the fraction has one to three
            // digits at this point.
            millis *= (long) Math.pow(10, 3 - fraction.length());
        }
        return new long[]{seconds, millis};
    }

    /**
     * Tags are removed before entities are decoded. This way "&lt;b&gt;" stays as the visible text
     * "<b>" instead of being stripped.
     */
    private static String cleanCueText(String text) {
        return TAG_PATTERN.matcher(text)
                .replaceAll("")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .trim();
    }

    /**
     * Treats the file as playable when MediaExtractor can open it and finds at least one track; no
     * frames are decoded.
     */
    static boolean isPlayableMp4(String filePath) {
        if (!new File(filePath).exists() || new File(filePath).length() <= 0) {
            return false;
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            return extractor.getTrackCount() > 0;
        } catch (Exception e) {
            BCLLog.e(TAG, "isPlayableMp4 false: " + e.getMessage());
            return false;
        } finally {
            try {
                // The extractor is released on every path, and any failure while releasing is
                // ignored.
                extractor.release();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Tries a plain rename first. Otherwise it copies the source to a sibling ".burn_tmp" file and
     * renames that into place, so on this path the target is only touched by the final rename of a
     * copy whose length matched the source.
     */
    static boolean replaceFile(File sourceFile, File targetFile) {
        if (sourceFile.renameTo(targetFile)) {
            return true;
        }

        File tempTarget = new File(targetFile.getAbsolutePath() + ".burn_tmp");
        deleteQuietly(tempTarget);

        boolean copied = false;
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(tempTarget);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            output.flush();
            // A length mismatch counts as a failed copy and leaves the target unchanged.
            copied = tempTarget.exists() && tempTarget.length() == sourceFile.length();
        } catch (Exception e) {
            BCLLog.e(TAG, "replaceFile copy error: " + e.getMessage());
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }

        if (!copied) {
            deleteQuietly(tempTarget);
            return false;
        }

        if (!tempTarget.renameTo(targetFile)) {
            deleteQuietly(tempTarget);
            return false;
        }

        // The source is removed only after the target is in place.
        deleteQuietly(sourceFile);
        return true;
    }

    /**
     * Accepts null or missing files, and ignores both the delete result and any exception thrown,
     * so cleanup never interrupts the caller.
     */
    static void deleteQuietly(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        } catch (Exception ignore) {
        }
    }

    /**
     * One overload per stream type, each ignoring null and swallowing close errors, so a finally
     * block can close every resource even when an earlier close fails.
     */
    private static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException ignore) {
        }
    }

    private static void closeQuietly(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException ignore) {
        }
    }

    private static void closeQuietly(Reader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException ignore) {
        }
    }

    private static void closeQuietly(Writer writer) {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Uses the same line scan as convertVttToSrt but builds VttCue objects in microseconds. It
     * returns an empty list for a null, missing or empty file, and after a read error it keeps the
     * cues parsed so far.
     */
    public static List<VttCue> parseVttCues(File vttFile) {
        List<VttCue> cues = new ArrayList<>();
        if (vttFile == null || !vttFile.exists() || vttFile.length() <= 0) {
            return cues;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(vttFile), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("NOTE") || line.startsWith("STYLE") || line.startsWith("REGION")) {
                    String next = reader.readLine();
                    while (next != null && !next.trim().isEmpty()) {
                        next = reader.readLine();
                    }
                    continue;
                }
                if (!TIMING_PATTERN.matcher(line).find()) {
                    continue;
                }
                VttCue cue = buildCue(line, readCueTextLines(reader));
                if (cue != null) {
                    cues.add(cue);
                }
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "parseVttCues error: " + e.getMessage());
        } finally {
            closeQuietly(reader);
        }

        // Collections.sort is stable, so cues with equal start times keep their file order.
        Collections.sort(cues, new Comparator<VttCue>() {
            @Override
            public int compare(VttCue c1, VttCue c2) {
                return Long.compare(c1.startUs, c2.startUs);
            }
        });
        return cues;
    }

    /**
     * Returns null when there is no text, when a time can't be parsed, or when the end is not
     * after the start. Multi-line text is joined with '\n'.
     */
    private static VttCue buildCue(String timingLine, List<String> textLines) {
        if (textLines == null || textLines.isEmpty()) {
            return null;
        }

        String[] timings = timingLine.split("-->");
        if (timings.length != 2) {
            return null;
        }

        long startUs = timestampToUs(timings[0].trim());
        long endUs = timestampToUs(timings[1].trim().split(" ")[0]);
        if (startUs < 0 || endUs < 0 || endUs <= startUs) {
            return null;
        }

        StringBuilder textBuilder = new StringBuilder();
        for (int i = 0; i < textLines.size(); i++) {
            if (i > 0) {
                textBuilder.append('\n');
            }
            textBuilder.append(textLines.get(i));
        }
        return new VttCue(startUs, endUs, textBuilder.toString());
    }

    /**
     * For example, "01:02:03.250" gives ((1 * 60 + 2) * 60 + 3) * 1,000,000 + 250 * 1000 =
     * 3,723,250,000 µs; any parse failure returns -1, which buildCue rejects.
     */
    private static long timestampToUs(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return -1;
        }

        String[] parts = timestamp.replace(",", ".").split(":");
        try {
            long hours = 0;
            long minutes;
            long seconds;
            long millis;

            if (parts.length == 3) {
                hours = Long.parseLong(parts[0]);
                minutes = Long.parseLong(parts[1]);
                long[] secMs = parseSecondsMillis(parts[2]);
                seconds = secMs[0];
                millis = secMs[1];
            } else if (parts.length == 2) {
                minutes = Long.parseLong(parts[0]);
                long[] secMs = parseSecondsMillis(parts[1]);
                seconds = secMs[0];
                millis = secMs[1];
            } else {
                return -1;
            }

            return ((hours * 60 + minutes) * 60 + seconds) * 1000000L + millis * 1000L;
        } catch (Exception ignore) {
            return -1;
        }
    }

    /**
     * An immutable cue with its times in microseconds. The package-private constructor means code
     * outside the package gets instances from parseVttCues.
     */
    public static final class VttCue {
        public final long startUs;
        public final long endUs;
        public final String text;

        VttCue(long startUs, long endUs, String text) {
            this.startUs = startUs;
            this.endUs = endUs;
            this.text = text;
        }
    }
}
