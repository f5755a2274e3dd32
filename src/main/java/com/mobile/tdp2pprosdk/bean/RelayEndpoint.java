package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Content of the relay server's answer to a live, playback or talk request: one entry per
 * requested stream, each naming the relay endpoint to connect to or the relay's error code.
 */
public class RelayEndpoint implements Serializable {

    private List<RelayEndpointParam> params;

    public List<RelayEndpointParam> getParams() {
        return params;
    }

    public void setParams(List<RelayEndpointParam> params) {
        this.params = params;
    }

    public static class RelayEndpointParam implements Serializable {
        private Relay relay;

        public Relay getRelay() {
            return relay;
        }

        public void setRelay(Relay relay) {
            this.relay = relay;
        }
    }

    public static class Relay implements Serializable {
        /** 0 when the relay accepted the request. */
        private int errorCode;
        private String endpoint;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }
    }
}
