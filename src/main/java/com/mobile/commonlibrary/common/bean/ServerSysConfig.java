/*
 * Derives an HTTPS support flag from server configuration JSON and keeps the raw text alongside
 * it.
 */
package com.mobile.commonlibrary.common.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerSysConfig {

    private boolean supportHttps;

    private String serverSysConfigInfo;
    public void setSupportHttps(boolean supportHttps) {
        this.supportHttps = supportHttps;
    }

    /**
     * Reads element 0 of the content array as a string and parses it as an int. 1 or 3 sets
     * supportHttps true and any other number sets it false, so ["3"] gives true and ["2"] gives
     * false. On a parse error the stack trace is printed and both fields stay unchanged, because
     * the raw text is stored only after the flag.
     */
    public void setConfigInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            int value = Integer.parseInt(jsonArray.getString(0));
            setSupportHttps(value == 1 || value == 3);
            setServerSysConfigInfo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportHttps() {
        return supportHttps;
    }

    public String getServerSysConfigInfo() {
        return serverSysConfigInfo;
    }

    public void setServerSysConfigInfo(String serverSysConfigInfo) {
        this.serverSysConfigInfo = serverSysConfigInfo;
    }
}
