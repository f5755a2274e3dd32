/*
 * Pairs a result code with a message; PcmFileStore returns code 0 with an empty message on success
 * and a nonzero code with the exception text on failure.
 */
package app.tts.playback;

/**
 * 结果码和结果信息
 */
public class TtsResult{
    public int code;
    public String message;

    public TtsResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
