package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a P2P Pro device's channel state answer: one entry per channel.
 */
public class ChannelsInfoRetBean implements Serializable {

    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info implements Serializable {
        /** Channel number. */
        private int chn;
        /** 1 or 10 online, 2 free, anything else offline. */
        private int state;
        /** Channel name. */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChn() {
            return chn;
        }

        public void setChn(int chn) {
            this.chn = chn;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
