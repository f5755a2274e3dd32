/*
 * Carries the WeChat binding details returned by the bind-info query: key, bind time, an int bind
 * value, an AES password string, nickname and avatar. The presenter converts the reply's "content"
 * object into this type with fastjson's toJavaObject and passes it to the view. Being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.brirevio.thirdaccountmanager.model;

import java.io.Serializable;

public class WeChatBindInfoBean implements Serializable {

    private String weChatKey;

    private String bindWechatTime;

    /**
     * A primitive int, so when the reply omits this field it stays at 0.
     */
    private int bindWechat;

    private String AESPwd;

    private String nickName;

    private String avatar;

    public String getWeChatKey() {
        return weChatKey;
    }

    public void setWeChatKey(String weChatKey) {
        this.weChatKey = weChatKey;
    }

    public String getBindWechatTime() {
        return bindWechatTime;
    }

    public void setBindWechatTime(String bindWechatTime) {
        this.bindWechatTime = bindWechatTime;
    }

    public int getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getAESPwd() {
        return AESPwd;
    }

    public void setAESPwd(String AESPwd) {
        this.AESPwd = AESPwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Prints all six fields, including the AES string; a null String field appears as "null".
     */
    @Override
    public String toString() {
        return "WeChatBindInfoBean{" +
                "weChatKey='" + weChatKey + '\'' +
                ", bindWechatTime='" + bindWechatTime + '\'' +
                ", bindWechat=" + bindWechat +
                ", AESPwd='" + AESPwd + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
