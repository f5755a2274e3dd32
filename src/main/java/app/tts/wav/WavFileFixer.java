/*
 * Overwrites the first 44 bytes of an existing file with a WAVE header built from the file's
 * length. The header's data size is the file length minus 44, so whatever was in those bytes is
 * replaced, not moved; if the path is not a regular file nothing is written.
 */
package app.tts.wav;

import app.tts.sdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFileFixer {

    public static final String TAG = "WavUtils";

    /**
     * 在文件开头写入WAVE头
     */
    public static void fixHeader(File file, int sampleRate, int channels, int sampleBits){
        Logger.debug(TAG, "sampleRate:" + sampleRate + "####channels:"
                + channels + "###sampleBits:" + sampleBits);

        byte[] header;
        header = WavHeaderBuilder.buildHeader((int) file.length() - 44, channels, sampleRate);

        if (!file.isFile())
            return;
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode rw keeps the existing content, so only the header range changes.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(0);
            randomAccessFile.write(header);
            randomAccessFile.close();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

}
