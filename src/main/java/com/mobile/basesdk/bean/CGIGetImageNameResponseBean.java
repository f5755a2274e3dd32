/*
 * Serializable answer listing matched images. Each MatchElement pairs a file name with a TimeSpan,
 * and the outer list has only a getter and is null until filled.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIGetImageNameResponseBean implements Serializable {

    private List<MatchElement> matchElements;

    public List<MatchElement> getMatchElements() {
        return matchElements;
    }

    public static class MatchElement implements Serializable {
        private String fileName;
        /**
         * Has its own getter and setter, unlike the outer list.
         */
        private TimeSpan timeSpan;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public TimeSpan getTimeSpan() {
            return timeSpan;
        }

        public void setTimeSpan(TimeSpan timeSpan) {
            this.timeSpan = timeSpan;
        }
    }

}
