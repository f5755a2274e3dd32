/*
 * Reports the outcome of a download: the saved path on success, or error text on failure.
 */
package com.mobile.commonlibrary.common.mvp.net.otherInterface;

public abstract class DownloadCallback {

	public abstract void onSuccess(String path);

	public abstract void onFailure(String errorInfo);
}
