/*
 * Serializable holder of one caption byte array, readable only.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelCaption implements Serializable {

    private byte[] captionByte;

    /**
     * Returns the stored array itself, so writes to it change this object.
     */
    public byte[] getCaptionByte() {
        return captionByte;
    }

}
