/*
 * A serializable pair of alarm type and enable flag, both stored as long with a default of 0. The
 * setters take int, which is widened on assignment, and the getters box the values to Long.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;

public class ConfigAlarmEnable implements Serializable
{
	public long type =0;
	public long enable =0;

	public Long getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Long getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	@Override
	public String toString() {
		return "ConfigAlarmEnable [type=" + type + ", enable=" + enable + "]";
	}
}
