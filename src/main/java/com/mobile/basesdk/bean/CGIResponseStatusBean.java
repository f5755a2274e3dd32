package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Status answer of a device CGI request (root element "ResponseStatus"): statusCode 1 and
 * statusString "OK" mean success; subStatusCode names the failure.
 */
@XStreamAlias("ResponseStatus")
public class CGIResponseStatusBean implements Serializable {

    private String statusString;
    private int statusCode;
    private String subStatusCode;

    public String getStatusString() {
        return statusString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSubStatusCode() {
        return subStatusCode;
    }

}
