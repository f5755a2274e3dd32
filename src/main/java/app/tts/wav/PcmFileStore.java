/*
 * Writes PCM audio to files through output streams cached per path, and converts between byte
 * counts and milliseconds for 16-bit audio. The first getStream for a path deletes any existing
 * file and opens a fresh one in append mode; appendPcm writes to that cached stream, and closeFile
 * or finishFileWithHeader flush, close and drop it, the latter optionally writing a WAVE header
 * over the file start. With create false, appendPcm, closeFile and finishFileWithHeader return
 * without touching any file.
 */
package app.tts.wav;

import android.media.AudioFormat;
import android.media.AudioTrack;

import app.tts.playback.TtsResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 存储PCM音频数据
 */
public class PcmFileStore {

    public final static HashMap<String, FileOutputStream> streams = new HashMap<>();

    public static int sliceMillis = 100;

    /**
     * 向文件追加PCM音频片段
     *
     * @param filepath 目标文件路径
     * @param chunk 帧数据
     * @param size 帧长
     * @param create true表示写入文件
     * @return {@link TtsResult}，code=0为成功
     */
    public static TtsResult appendPcm(String filepath, byte[] chunk, int size, boolean create) {
        if (!create) return new TtsResult(0, "");
        try{
            getStream(filepath).write(chunk, 0, size);
            getStream(filepath).flush();
            return new TtsResult(0, "");
        }catch (Exception e){
            e.printStackTrace();
            return new TtsResult(-10203, e.getMessage());
        }
    }

    /**
     * 关闭文件
     */
    public static void closeFile(String filepath, boolean create) {
        if (!create) return;
        try{
            getStream(filepath).flush();
            getStream(filepath).close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The entry is removed even on failure, so the next write to this path starts over
            // with a new, emptied file.
            streams.remove(filepath);
        }
    }

    /**
     * 关闭文件，write为true时写入WAVE头
     * ---
     * 使用单声道
     */
    public static boolean finishFile(String filepath, boolean create, boolean write, int sampleRate) {
        return finishFileWithHeader(filepath, create, write, AudioFormat.CHANNEL_OUT_MONO, sampleRate);
    }

    /**
     * 关闭文件，write为true时写入WAVE头
     */
    public static boolean finishFileWithHeader(String filepath, boolean create, boolean write, int channels, int sampleRate) {
        if (!create) return false;
        try{
            getStream(filepath).flush();
            getStream(filepath).close();
            if (write){
                // Integer.bitCount turns the channel mask into a channel count, since each output
                // position is one bit: mono gives 1, stereo 2.
                int N = android.media.AudioTrack.getMinBufferSize(sampleRate, channels, android.media.AudioFormat.ENCODING_PCM_16BIT);
                WavFileFixer.fixHeader(new File(filepath), sampleRate, Integer.bitCount(channels), N);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            streams.remove(filepath);
        }
    }

    /**
     * 将字节数量转换为ms为单位的时长，
     * 在16位深度的情况下，该函数适用于单声道音频；
     * 否则，要考虑到channels参数对音频大小的改变，需要像{@link #bytesToMillisScaled(long, int, int)}
     * 方法一样，将多声道音频按照单声道格式计算长度。
     *
     * @param bytes 音频数据大小
     * @param samplingRate 采样率
     */
    public static int bytesToMillis(long bytes, int samplingRate) {
        // Mono 16-bit audio is 2 bytes per sample, so at 16000 Hz this divides by 32 and 3200
        // bytes gives 100 ms. The rate is divided by 1000 first in integer arithmetic, so 22050 Hz
        // counts as 22 samples per ms, and rates below 1000 make the divisor zero.
        return (int) (bytes / (samplingRate / 1000 * 2));
    }

    /**
     * 将字节数量转换为ms为单位的时长，
     * 在16位深度的情况下，该函数适用于多声道音频。
     *
     * @param bytes 音频数据大小
     * @param samplingRate 采样率
     * @param channels 通道数
     */
    public static int bytesToMillisScaled(long bytes, int samplingRate, int channels) {
        // Same as above, then divided by the channel count: 6400 stereo bytes at 16000 Hz gives
        // 6400 / 32 / 2 = 100 ms.
        return (int) (bytes / (samplingRate / 1000 * 2) / channels);
    }

    /**
     * 将ms为单位的时长转换为字节数量
     * @param millis 时长（ms）
     * @param samplingRate 采样率
     */
    public static int millisToBytes(int millis, int samplingRate) {
        // Inverse of bytesToMillis for mono: 16000 Hz and 100 ms give 16000 * 100 * 2 / 1000 =
        // 3200 bytes. The product is an int, so at 16000 Hz it stays in range only up to 67108 ms.
        return samplingRate * millis * 2 / 1000;
    }

    /**
     * 返回切片大小，默认为100ms
     *
     * @return 切片毫秒数
     */
    public static int getSliceMillis() {
        return sliceMillis;
    }

    /**
     * 设置切片大小
     *
     * @param sliceMillis 切片毫秒数
     */
    public static void setSliceMillis(int sliceMillis) {
        PcmFileStore.sliceMillis = sliceMillis;
    }

    /**
     * 获取输出流
     *
     * @param filepath 对应输出文件的路径
     */
    public static FileOutputStream getStream(String filepath) throws Exception{
        FileOutputStream stream = streams.get(filepath);
        if (stream == null) {
            File file = new File(filepath);
            // Reached only on a cache miss, so an existing file is discarded once, when writing to
            // that path first begins; later calls return the same open stream.
            if (file.exists() && file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
            stream = new FileOutputStream(filepath, true);
            streams.put(filepath, stream);
        }
        return stream;
    }


}
