package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetWSSessionIDBean implements Serializable {

    private String session;
    private String token;

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }

}
