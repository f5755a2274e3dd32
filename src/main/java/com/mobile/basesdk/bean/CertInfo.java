/*
 * Holds client credential material as plain strings: a p12 value with its password p12Pwd, a
 * certificate, an appKey and appSecret pair, and clientCertDer and clientKeyDer. It is
 * Serializable, has a public no-argument constructor and has a getter and setter for each field.
 * It does no decoding or checking of the values itself.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CertInfo implements Serializable {
    private String p12;
    private String p12Pwd;
    private String cert;
    private String appKey;
    private String appSecret;
    private String clientCertDer;
    private String clientKeyDer;

    /**
     * The empty constructor leaves every field null until the setters run.
     */
    public CertInfo() {
    }

    public String getP12() {
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getP12Pwd() {
        return p12Pwd;
    }

    public void setP12Pwd(String p12Pwd) {
        this.p12Pwd = p12Pwd;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getClientCertDer() {
        return clientCertDer;
    }

    public void setClientCertDer(String clientCertDer) {
        this.clientCertDer = clientCertDer;
    }

    public String getClientKeyDer() {
        return clientKeyDer;
    }

    public void setClientKeyDer(String clientKeyDer) {
        this.clientKeyDer = clientKeyDer;
    }



    @Override
    public String toString() {
        // Prints all seven fields as they are, including p12Pwd, appSecret and clientKeyDer, with
        // null shown as 'null'.
        return "CertInfo{" +
                "p12='" + p12 + '\'' +
                ", p12Pwd='" + p12Pwd + '\'' +
                ", cert='" + cert + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", clientCertDer='" + clientCertDer + '\'' +
                ", clientKeyDer='" + clientKeyDer + '\'' +
                '}';
    }
}
