/*
 * Builds the 44-byte header of a PCM WAVE file: the RIFF descriptor, a 16-byte fmt chunk for
 * 16-bit PCM, and the data chunk header. writeInt and writeShort put multi-byte fields least
 * significant byte first, and writeChars writes the four-letter tags.
 */
package app.tts.wav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeaderBuilder {

    public static int fmtChunkSize = 16;
    public static short audioFormat = 1;
    public static short bitsPerSample = 16;
    public static char[] RIFF_TAG = new char[]{'R', 'I', 'F', 'F'};
    public static char[] WAVE_TAG = new char[]{'W', 'A', 'V', 'E'};
    public static char[] FMT_TAG = new char[]{'f', 'm', 't', ' '};
    public static char[] DATA_TAG = new char[]{'d', 'a', 't', 'a'};

    public static byte[] buildHeader(int rawDataSize, int channels, int samplingRate) {
        byte[] headerBuf = null;
        try {
            // 每个采样帧的字节数
            short blockAlign = (short) (bitsPerSample * channels / 8);

            // 构建Wave头字节数组
            ByteArrayOutputStream outArray = new ByteArrayOutputStream();

            writeChars(outArray, RIFF_TAG);                        // 数据块的标识符，固定为RIFF，共占4字节
            // The 36 counts the header bytes after this field: 4 for WAVE, 8 for the fmt chunk
            // header, 16 for its body and 8 for the data chunk header.
            writeInt(outArray, rawDataSize + 36);             // RIFF块大小，共占4字节（总文件大小减去8个字节）
            writeChars(outArray, WAVE_TAG);                        // 文件格式标识，共占4字节

            writeChars(outArray, FMT_TAG);                         // format块标识符，共占4字节
            writeInt(outArray, fmtChunkSize);                      // format块长度，共占4字节
            writeShort(outArray, audioFormat);                     // wFormatTag wave格式，共占2字节
            writeShort(outArray, (short) channels);                       // wChannels 通道数，共占2字节
            writeInt(outArray, samplingRate);                      // dwSamplesPerSec 采样率，共占4字节
            // For 16000 Hz mono this is 16000 * 2 = 32000 bytes per second.
            writeInt(outArray, samplingRate * blockAlign);    // dwAvgBytesPerSec 每秒数据字节数，共占4字节
            writeShort(outArray, blockAlign);                      // wBlockAlign   数据块对齐，共占2字节
            writeShort(outArray, bitsPerSample);           // 采样参数位数，通常为16位，共占2字节

            writeChars(outArray, DATA_TAG);                        // 数据块标识符，共占4字节
            writeInt(outArray, rawDataSize);                       // 音频数据字节数，占4字节；
            // 此段之后，即为原始音频字节流

            outArray.flush();
            headerBuf = outArray.toByteArray();
            outArray.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return headerBuf;
    }

    public static void writeShort(ByteArrayOutputStream bytes, short value) {
        try {
            byte[] buf = new byte[2];

            // buf[0] receives the low byte and buf[1] the high byte, and the byte cast keeps only
            // the lowest eight bits, so 16 is written as 0x10, 0x00.
            int temp = value >> 8;
            int Low = (value << 8) >> 8;
            buf[1] = (byte) temp;
            buf[0] = (byte) Low;
            bytes.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeInt(ByteArrayOutputStream bytes, int value) throws IOException {
        byte[] buf = new byte[4];

        // Each shift isolates one byte, stored from lowest to highest: 36 becomes 0x24, 0x00,
        // 0x00, 0x00.
        int temp = value >> 24;
        int Low = (value << 8) >> 24;
        int Low_ = (value << 16) >> 24;
        int Low__ = (value << 24) >> 24;
        buf[3] = (byte) temp;
        buf[2] = (byte) Low;
        buf[1] = (byte) Low_;
        buf[0] = (byte) Low__;
        bytes.write(buf);
    }

    public static void writeChars(ByteArrayOutputStream bytes, char[] srcDatas) {
        for (int i = 0; i < srcDatas.length; i++) {
            // ByteArrayOutputStream.write keeps the low eight bits of each char, so each of these
            // ASCII tags takes exactly one byte.
            bytes.write(srcDatas[i]);
        }
    }

}
