package com.mobile.tddatasdk.bean;

/**
 * P2P Pro 登录请求体，由 Gson 直接序列化后发往服务器。
 */
public class ProLogin {
    private String sCaption;            // 账号（手机或邮箱）
    private String password;            // MD5 后的密码
    private int language;
    private String phoneModel;
    private String phoneName;
    private String phoneUUID;
    private String phoneSysVersion;
    private String phoneAPPVersion;
    private String areaCode;
    private String domainAbbreviation;
    private String phoneLocationCode;
    private String captcha;
    private String captchaId;
    private int soft_type;
    private int loginType;              // 见 UserLoginTypeEnum

    public void setsCaption(String sCaption) {
        this.sCaption = sCaption;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public void setPhoneAPPVersion(String phoneAPPVersion) {
        this.phoneAPPVersion = phoneAPPVersion;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public void setPhoneLocationCode(String phoneLocationCode) {
        this.phoneLocationCode = phoneLocationCode;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setSoft_type(int soft_type) {
        this.soft_type = soft_type;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
