package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProServerInfo implements Serializable {

    private String domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
