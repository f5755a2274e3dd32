/*
 * Callback that receives each position the pager adapter binds.
 */
package com.garsavia.realplay.view;

public interface CustomViewDelegate {
	void bindData(int position);
}
