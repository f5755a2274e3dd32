/*
 * Serializable list of PTZ presets, each known only by its int id. The list has a getter only and
 * is null until filled.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIDevicePTZPresetListBean implements Serializable {

    private List<PTZPreset> PTZPresetList;

    public List<PTZPreset> getPTZPresetList() {
        return PTZPresetList;
    }

    public static class PTZPreset implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
