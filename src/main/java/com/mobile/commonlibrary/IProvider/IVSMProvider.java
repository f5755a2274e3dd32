/*
 * ARouter service contract with one call that takes a URL, a type string and a key, and answers
 * through a StringCallback.
 */
package com.mobile.commonlibrary.IProvider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

public interface IVSMProvider extends IProvider {

    void getCloudOrderActiveSimple(String vodUrl, String smStype, StringCallback callback, Object key);
}
