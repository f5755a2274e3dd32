/*
 * Holds one message with its dropped-frame count and time; compareTo reverses the natural order,
 * so sorting puts larger dropFrames first (5 before 3), and equal counts compare as 0.
 */
package com.dranonix.library.model;

public class MsgData implements Comparable<MsgData> {
    public String message;
    public int dropFrames;
    public long time;

    public MsgData(String message, int dropFrames, long time) {
        this.message = message;
        this.dropFrames = dropFrames;
        this.time = time;
    }

    @Override
    public int compareTo(MsgData o) {
        if (dropFrames < o.dropFrames)
            return 1;
        else if (dropFrames > o.dropFrames)
            return -1;
        else
            return 0;
    }
}
