/*
 * Plain holder for one skin choice: its names, caption, theme id, and a default marker kept as an
 * int.
 */
package com.mobile.commonlibrary.common.flavors.bean;

public class SkinColor {

	private String skinName;
	private String skinColorName;
	/**
	 * Stored as an int rather than a boolean; no value is checked here, and it reads 0 until set.
	 */
	private int isDefaultSkin;
	private int themeId;
	private String caption;

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getSkinColorName() {
		return skinColorName;
	}

	public void setSkinColorName(String skinColorName) {
		this.skinColorName = skinColorName;
	}

	public int getIsDefaultSkin() {
		return isDefaultSkin;
	}

	public void setIsDefaultSkin(int isDefaultSkin) {
		this.isDefaultSkin = isDefaultSkin;
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Builds a one-line description of all five fields, quoting the int fields like the strings.
	 */
	@Override
	public String toString() {
		return "SkinColor{" +
				"skinName='" + skinName + '\'' +
				", skinColorName='" + skinColorName + '\'' +
				", isDefaultSkin='" + isDefaultSkin + '\'' +
				", themeId='" + themeId + '\'' +
				", caption='" + caption + '\'' +
				'}';
	}
}
