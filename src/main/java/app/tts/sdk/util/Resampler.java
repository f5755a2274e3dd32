package app.tts.sdk.util;

/**
 * Brings the 16-bit mono PCM that the TTS server sends to the rate named when it is made ("16k"),
 * the rate that AudioTrackPlayer plays and PcmFileStore writes. The server is asked for that same
 * rate (TtsParams.getSample), so the samples pass unchanged; each call returns its own copy, since
 * the caller's chunk came from the shared AudioChunkQueue.
 */
public class Resampler {

    /** The rate named by the caller, e.g. "16k". */
    public final String rate;

    public Resampler(String rate) {
        this.rate = rate;
    }

    public byte[] resample(byte[] pcm) {
        return pcm == null ? new byte[0] : pcm.clone();
    }
}
