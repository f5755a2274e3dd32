package com.torreZa.remotesetting.alertball;

/**
 * Holds one guard mode's description and an int enable flag; the plan adapter compares that flag
 * with 0x01 to choose its icon.
 */
public class GuardModel {

	private String modelDesc;
	private int modelEnable; //布防状态 0.关闭 1.打开
	
	public String getModelDesc() {
		return modelDesc;
	}
	public void setModelDesc(String modelDesc) {
		this.modelDesc = modelDesc;
	}
	public int getModelEnable() {
		return modelEnable;
	}
	public void setModelEnable(int modelEnable) {
		this.modelEnable = modelEnable;
	}
	
	
}
