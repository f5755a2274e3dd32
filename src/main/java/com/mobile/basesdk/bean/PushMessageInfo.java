package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageInfo implements Serializable {

    private String sId;
    private String devCaption;
    private String content;
    private int status;

    /** Id of the message on the server (used to accept or reject a share request). */
    public String getsId() {
        return sId;
    }

    public String getDevCaption() {
        return devCaption;
    }

    public String getContent() {
        return content;
    }

    /** Status of the message (SMShareRequestStatus): 0 while not yet handled. */
    public int getStatus() {
        return status;
    }

}
