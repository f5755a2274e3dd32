/*
 * Callback for one transcoding run: success passes the resulting record, while failure and lack of
 * storage space arrive as separate calls.
 */
package com.mobile.commonlibrary.common.callback.downloadmanager;

import com.mobile.common.po.DownloadRecordInfo;

public interface OnTranscoderResultListener {

    void onTranscoderSuccess(DownloadRecordInfo info);

    void onTranscoderFailed();

    void onSpaceNotEnough();
}
