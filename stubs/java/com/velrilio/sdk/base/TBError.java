/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.base;

/** The SDK's error catalogue; adapters copy an entry and add their details. */
public class TBError {
    public static final TBError ERROR_ADN_INIT = new TBError(600001, "adapter init failed");
    public static final TBError ERROR_ADN_LOAD = new TBError(600002, "adapter load failed");
    public static final TBError ERROR_ADN_SHOW = new TBError(600003, "adapter show failed");
    public static final TBError ERROR_ADN_NOT_READY = new TBError(600004, "adapter ad not ready");

    private final int errorCode;
    private String message;
    private int internalCode;
    private String internalMsg;

    public TBError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public TBError copy() {
        TBError copy = new TBError(errorCode, message);
        copy.internalCode = internalCode;
        copy.internalMsg = internalMsg;
        return copy;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(int internalCode) {
        this.internalCode = internalCode;
    }

    public String getInternalMsg() {
        return internalMsg;
    }

    public void setInternalMsg(String internalMsg) {
        this.internalMsg = internalMsg;
    }

    /** The internal code as text, or null when none was set. */
    public String getExtraErrorCode() {
        return internalCode == 0 ? null : String.valueOf(internalCode);
    }
}
