package com.garsavia.realplay.model;

/**
 * Plain public-field holder; flagVisible defaults to false, matching its comment.
 */
public class VIPCardBean {
	//设置查看视频状态标签标记
	public int cloudState;
	// 详细说明
	public String explain;
	//标记是否使用免费套餐
	public boolean isFreePackage;
	//服务类型
	public int itemType;
	//标记是否只有一种
	public boolean onlyOne;
	//标记是否显示：默认不显示
	public boolean flagVisible;
}
