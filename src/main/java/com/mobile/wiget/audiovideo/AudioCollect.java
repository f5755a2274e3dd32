/*
 * Records microphone PCM with AudioRecord on a worker thread and passes each block to native code
 * through SW_DecodePlayerJNIAPI. Blocks go either as raw PCM or AAC-encoded by MediaCodec behind a
 * 7-byte ADTS header. One of the create methods must run first to build the recorder, and
 * createAudioRecordEx also builds the encoder. startRecord then starts capture and the thread.
 * stopRecord clears isRecord, waits up to one second for the thread, and releases the recorder.
 * The thread reads the fields the create methods set and releases the recorder and encoder itself
 * when its loop ends.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.mobile.basesdk.config.SDKMacro;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioCollect {
    public static final String TAG = "AudioRecord";
    /**
     * This is 640 bytes per read. The thread replaces it when datatype is 3, and the new value
     * stays in the field for later runs.
     */
    private int RECORD_BUF_SIZE = 640*2/2;

    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord = null;
    private boolean isRecord = false;
    /**
     * This is the native handle passed back on every send call so native code can route the data.
     */
    private long callback_fd = 0;

    private Thread audioThread = null;
    private MediaCodec mediaEncode;
    private int datatype;  //2: 不编码直接发送PCM  3: PCM 经扩展接口发送  其他: AAC 编码并加 ADTS 头
    private MediaCodec.BufferInfo encodeBufferInfo;
    private ByteBuffer[] encodeInputBuffers;
    private ByteBuffer[] encodeOutputBuffers;

    /**
     * The dataType argument is not read here. datatype keeps its earlier value, which is 0 on a
     * fresh object, so the thread takes the raw sendAudioRecordData path.
     */
    public int createAudioRecord(long callback, int sampleRate, int channelNum, int dataType) {

        if(SDKMacro.TALK_MODEL == 0){
            audioSource = MediaRecorder.AudioSource.MIC;
        }else {
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }

        // The flag is read before it is set, so only a call made while TALK_MODEL is 0 gets the
        // plain MIC source. Later calls get VOICE_COMMUNICATION until TALK_MODEL is reset
        // elsewhere.
        SDKMacro.TALK_MODEL = 1;
        sampleRateInHz = sampleRate;
        // A channelNum other than 1 or 2 keeps the previous channelConfig, which is stereo on a
        // fresh object.
        if (channelNum == 1)//单通道
        {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        } else if (channelNum == 2)//双通道
        {
            channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

        callback_fd = callback;

        try {
            // The buffer is the platform minimum for this rate, channel layout and 16-bit format.
            // If that combination is unsupported, the AudioRecord constructor throws and the
            // method returns -1.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * audioSource is not changed here, so it keeps whatever an earlier createAudioRecord chose, or
     * VOICE_COMMUNICATION. The second argument, datatype, picks the send path the thread uses.
     */
    public int createAudioRecordEx(long callback, int datatype, int sampleRate, int channelNum, int dataType) {

        sampleRateInHz = sampleRate;
        if (channelNum == 1)//单通道
        {
            channelConfig = AudioFormat.CHANNEL_IN_MONO;
        } else if (channelNum == 2)//双通道
        {
            channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

        callback_fd = callback;
        this.datatype = datatype;

        // Any datatype other than 2 builds and starts an AAC-LC encoder with this rate and channel
        // count. If the encoder cannot be created, mediaEncode stays as it was, null at first, and
        // the thread falls back to raw sends.
        if (datatype != 2) {
            try {
                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRateInHz, channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8000);//比特率
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);//允许输入的单个音频帧的最大大小
                mediaEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                mediaEncode.configure(mediaFormat, null,null, MediaCodec.CONFIGURE_FLAG_ENCODE);//使用这种标志将编解码器作为编码器。
                mediaEncode.start();
                encodeBufferInfo = new MediaCodec.BufferInfo();
                // The thread looks up these arrays by the indices that dequeueInputBuffer and
                // dequeueOutputBuffer return.
                encodeInputBuffers = mediaEncode.getInputBuffers();
                encodeOutputBuffers = mediaEncode.getOutputBuffers();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * Capture starts before the thread so the first read has data. isRecord is set true before the
     * thread starts so its loop runs. Because the thread nulls audioRecord when it ends, a create
     * call is needed before starting again.
     */
    public int startRecord() {
        if (audioRecord == null) {
            BCLLog.e(TAG, "audioRecord == null");
            return -1;
        }

        try {
            audioRecord.startRecording();
            isRecord = true;
            audioThread = new Thread(new AudioRecordThread());
            audioThread.start();
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public int stopRecord() {
        if (audioRecord == null) {
            BCLLog.e(TAG, "audioRecord == null");
            return -1;
        }

        try {
            // Clearing the flag ends the thread's loop after its current read. The join then waits
            // up to 1000 ms for the thread's own cleanup.
            isRecord = false;
            try {
                audioThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // If the thread finished within the wait, it has already released and nulled the
            // recorder, so this skips a second release.
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            boolean first = false;

            if (datatype == 3) {
                // With integer division, 8000 Hz gives 640 bytes, 16000 Hz gives 1280, 11025 Hz
                // gives 640, and 44100 Hz gives 5 × 640 = 3200.
                RECORD_BUF_SIZE = sampleRateInHz / 8000 * 640;
            }

            byte[] buffer = new byte[RECORD_BUF_SIZE];
            while (isRecord) {
                Arrays.fill(buffer, (byte) 0); // 进行填充内容
                int bufferReadResult = audioRecord.read(buffer, 0, RECORD_BUF_SIZE);

                // Only ERROR_INVALID_OPERATION skips a block. Any other result is passed on as the
                // length.
                if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                    // With datatype 3 the encoder is built but PCM goes out unencoded through the
                    // extended call. If the encoder failed to build, datatype 3 drops to the plain
                    // sendAudioRecordData branch instead.
                    if (datatype == 3 && mediaEncode != null) {
                        SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordDataEx(callback_fd, datatype, buffer, bufferReadResult);
                    }else if (datatype != 2 && mediaEncode != null) {
                        // A timeout of -1 blocks until the encoder frees an input buffer. Every
                        // block is queued with presentation time 0.
                        int inputBufferIndex = mediaEncode.dequeueInputBuffer(-1);
                        ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        inputBuffer.limit(bufferReadResult);
                        inputBuffer.put(buffer);
                        mediaEncode.queueInputBuffer(inputBufferIndex, 0, bufferReadResult, 0, 0);

                        // Each input drains every output packet that is ready within 10 ms (10000
                        // µs). Any negative code, such as a timeout or a format change, ends the
                        // drain until the next block.
                        int outputBufferIndex = mediaEncode.dequeueOutputBuffer(encodeBufferInfo, 10000);
                        while (outputBufferIndex >= 0) {
                            int outBitsSize = encodeBufferInfo.size;
                            // For example, a 200-byte AAC frame becomes a 207-byte packet.
                            int outPacketSize = outBitsSize + 7;    //7 is ADTS size

                            ByteBuffer outputBuffer = encodeOutputBuffers[outputBufferIndex];
                            // Position and limit mark the frame's valid bytes inside the shared
                            // codec buffer. The position is restored after the copy.
                            outputBuffer.position(encodeBufferInfo.offset);
                            outputBuffer.limit(encodeBufferInfo.offset + outBitsSize);

                            byte[] data = new byte[outPacketSize];
                            Arrays.fill(data, (byte) 0); // 进行填充内容

                            // The header fills bytes 0–6 first, and the frame is then copied
                            // starting at byte 7.
                            addADTStoPacket(data, outPacketSize);  //add ADTS
                            outputBuffer.get(data, 7, outBitsSize);
                            outputBuffer.position(encodeBufferInfo.offset);
                            // 跳过第一帧编码输出
                            if (first) {
                                SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordDataEx(callback_fd, datatype, data, outPacketSize);
                            } else {
                                first = true;
                            }

                            // Each output buffer must go back to the codec, or the encoder runs
                            // out of buffers and stops producing output.
                            mediaEncode.releaseOutputBuffer(outputBufferIndex, false);
                            outputBufferIndex = mediaEncode.dequeueOutputBuffer(encodeBufferInfo, 10000);
                        }
                    } else {
                        SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(callback_fd, buffer, bufferReadResult);
                    }

                }
            }

            // Cleanup runs on the thread once the loop ends. A later run needs a new create call
            // to rebuild both the recorder and the encoder.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

            if (mediaEncode != null) {
                mediaEncode.release();
                mediaEncode = null;
            }
            if (encodeBufferInfo != null) {
                encodeBufferInfo = null;
            }

            if (encodeInputBuffers != null) {
                encodeInputBuffers = null;
            }

            if (encodeOutputBuffers != null) {
                encodeOutputBuffers = null;
            }

        }

        //  @param packetLen AAC 音频包长度（含7字节 ADTS 头）
        private void addADTStoPacket(byte[] packet, int packetLen) {
            // The profile field in the header stores profile minus one, so LC (2) is written as 1.
            int profile = 2; // AAC LC

            // Only CHANNEL_IN_STEREO gives 2. Either mono constant gives 1.
            int chanCfg = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1; //声道数

            // The header is fixed at LC; its channel count and rate follow the capture's
            // channelConfig and sampleRateInHz.
            int freqIdx = Arrays.asList(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350).indexOf(sampleRateInHz); // 采样率索引，11: 8000

            // fill in ADTS data
            packet[0] = (byte) 0xFF;        //syncword 高8位
            packet[1] = (byte) 0xF9;        //1111 1 00 1  syncword 低4位 + MPEG版本号1位（1是MPEG2）+编码层00（永远为00）+ 无校验1
            // At 8000 Hz this is (1<<6)+(11<<2)+0 = 0x6C.
            packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
            // The 13-bit frame length is split: top 2 bits here, the next 8 in byte 4, the low 3
            // in byte 5. For 207 in mono the bytes are 0x40, 0x19, 0xFF.
            packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
            packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
            // The 0x1F here and the 0xFC that follows set the 11-bit buffer fullness to all ones
            // (0x7FF) and the raw-block count field to 0, meaning one AAC frame per packet.
            packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
            packet[6] = (byte) 0xFC;
        }
    }
}
