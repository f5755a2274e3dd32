package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Status answer of a device CGI request (root element "ResponseStatus"), as CGIResponseStatusBean reads it. */
@XStreamAlias("ResponseStatus")
public class ResponseStatusBean implements Serializable {

    private int statusCode;
    private String statusString;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

}
