/*
 * Serializable holder for one Wi-Fi network's SSID, credentials, signal level and save result,
 * read and written through plain getters and setters.
 */
package com.zalrevio.smartadd.newsmart.bean;

import java.io.Serializable;

/**
 * WLAN 信息
 * 
 *
 */
public class WLANInfo implements Serializable {

	private String SSID;//SSID
	private String WLAN_userName;//WIFI 用户名
	private String WLAN_password;//WIFI 密码
	private boolean isSaveSuccessful;//是否保存成功
	private int level;//信号强度
	
	
	/**
	 * Leaves every field at its default: null strings, false and 0.
	 */
	public WLANInfo() {
		super();
	}

	public String getWLAN_userName() {
		return WLAN_userName;
	}

	public void setWLAN_userName(String wLAN_userName) {
		WLAN_userName = wLAN_userName;
	}

	public String getWLAN_password() {
		return WLAN_password;
	}

	public void setWLAN_password(String wLAN_password) {
		WLAN_password = wLAN_password;
	}
	
	public boolean isSaveSuccessful() {
		return isSaveSuccessful;
	}

	public void setSaveSuccessful(boolean isSaveSuccessful) {
		this.isSaveSuccessful = isSaveSuccessful;
	}
	
	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Only user name, password and save flag appear in the text; SSID and level are left out.
	 */
	@Override
	public String toString() {
		return "WLANInfo [WLAN_userName=" + WLAN_userName
				+ ", WLAN_password=" + WLAN_password + ", isSaveSuccessful="
				+ isSaveSuccessful + "]";
	}

	/**
	 * SSID stays null and level stays 0 with this constructor, so they must be set separately when
	 * needed.
	 */
	public WLANInfo(String wLAN_userName, String wLAN_password,
			boolean isSaveSuccessful  ) {
		super();
		WLAN_userName = wLAN_userName;
		WLAN_password = wLAN_password;
		this.isSaveSuccessful = isSaveSuccessful;
	}
}
