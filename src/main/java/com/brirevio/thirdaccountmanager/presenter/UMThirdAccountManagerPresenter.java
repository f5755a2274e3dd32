/*
 * Drives the WeChat bind, unbind and bind-info requests for the third-account screen by calling
 * TDDataSDK and turning its JSON replies into view callbacks. Each request method first checks
 * that a view is attached and that softType is not -1, then shows a progress dialog and hands the
 * SDK an anonymous listener. That listener hides the dialog, treats an empty or unparsable reply
 * as failure, and branches on the integer "ret" field, where 0 means success. onDetach clears both
 * the view and the context. Every callback checks mView again, so a reply that arrives after
 * detach is dropped.
 */
package com.brirevio.thirdaccountmanager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.thirdaccountmanager.contract.UMThirdAccountManagerContract;
import com.brirevio.thirdaccountmanager.model.WeChatBindInfoBean;

public class UMThirdAccountManagerPresenter implements UMThirdAccountManagerContract.presenter {

    /**
     * The success value of "ret" for all three requests. fastjson's getIntValue yields 0 for a
     * missing key, so a reply without "ret" also matches this.
     */
    public static final int WECHAT_LOGIN_SUCCESS = 0;
    //该微信账号已经被其他账号绑定
    public static final int ERROR_WECHAT_HAS_BEEN_BINDED = -140;
    //当前账号已经被绑定微信
    public static final int ERROR_USER_HAS_BEEN_BINDED = -141;
    //当前账号未被绑定微信
    public static final int ERROR_WECHAT_NOT_BIND = -142;

    /**
     * Used only to record the unbind-failure statistic; onDetach sets it to null.
     */
    private Context mContext;
    /**
     * Null after onDetach; the SDK listeners test it before every use because they may fire after
     * the screen is gone.
     */
    private UMThirdAccountManagerContract.view mView;

    public UMThirdAccountManagerPresenter(Context mContext, UMThirdAccountManagerContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Attachment means only that mView is non-null, so this turns false once onDetach runs.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        // Clearing both references lets pending SDK callbacks detect the detach and releases the
        // screen from this presenter.
        mView = null;
        mContext = null;
    }

    /**
     * 点击绑定微信
     * @param wechatCode 微信code
     */
    @Override
    public void bindWithWechatCode(String wechatCode, int softType, String AESPWD) {
        // Each of the four guards only logs and returns. A missing view or code, an empty AES
        // string or a softType of -1 never reaches the SDK and never shows a dialog.
        if (null == mView) {
            BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】 mView == null");
            return;
        }
        if (TextUtils.isEmpty(wechatCode)) {
            BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】 wechatCode is null");
            return;
        }
        if (TextUtils.isEmpty(AESPWD)) {
            BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】 encryptedPWD is null");
            return;
        }
        if (softType == -1) {
            BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】 softType is -1");
            return;
        }

        // Shown before the asynchronous call; every listener path that still has a view hides it
        // again.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().bindWithWechatCode(wechatCode, softType, AESPWD, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String jsonStr) {
                // A reply after detach is only logged; nothing is shown or hidden.
                if (null == mView) {
                    BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】onSuccess  mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(jsonStr)) {
                    if (null != mView) {
                        mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                    }
                } else {
                    // A parse exception is logged and leaves jsonObject null, which the next check
                    // turns into the generic bind-failure message.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(jsonStr);
                    } catch (Exception e) {
                        BCLLog.e("【BCLI-UserModule】", "【bindWithWechatCode：】 parse Exception = " + e.getMessage());
                    }
                    if (null == jsonObject) {
                        if (null != mView) {
                            mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                        }
                    } else {
                        int ret = jsonObject.getIntValue("ret");
                        BCLLog.i("【BCLI-UserModule】", "【bindWithWechatCode：】 ret = " + ret);
                        // Example: ret -140 shows the text for a WeChat already bound by another
                        // account, and -141 the text for an account already bound to another
                        // WeChat. Any other nonzero value, -142 included, falls to default with
                        // the generic bind failure.
                        switch (ret) {
                            case WECHAT_LOGIN_SUCCESS: {
                                if (null != mView) {
                                    mView.bindSuccess();
                                }
                                break;
                            }

                            case ERROR_WECHAT_HAS_BEEN_BINDED: {
                                if (null != mView) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.um_wechat_already_bind_by_other_account));
                                }
                                break;
                            }

                            case ERROR_USER_HAS_BEEN_BINDED: {
                                if (null != mView) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.um_account_already_bind_other_wechat));
                                }
                                break;
                            }

                            default: {
                                if (null != mView) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int reason) {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                }
            }
        });
    }

    /**
     * 点击解除绑定微信
     */
    @Override
    public void unbindWechat(int softType) {
        // Same guards as binding, except there is no code or key to check.
        if (null == mView) {
            BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】 mView == null");
            return;
        }

        if (softType == -1) {
            BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】 softType is -1");
            return;
        }

        mView.showMyProgressDialog();
        TDDataSDK.getInstance().unbindWechat(softType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String jsonStr) {
                if (null == mView) {
                    BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】onSuccess  mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // An empty or unparsable reply reuses the bind-failure text, while a parsed
                // nonzero ret and onFailed use the unbind-failure text.
                if (TextUtils.isEmpty(jsonStr)) {
                    if (null != mView) {
                        mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                    }
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(jsonStr);
                    } catch (Exception e) {
                        BCLLog.e("【BCLI-UserModule】", "【unbindWechat：】 parse Exception = " + e.getMessage());
                    }
                    if (null == jsonObject) {
                        if (null != mView) {
                            mView.showMessage(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                        }
                    } else {
                        int ret = jsonObject.getIntValue("ret");
                        BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】 ret = " + ret);

                        // Only ret 0 counts as success; -142 and every other code get the same
                        // unbind-failure message.
                        if (WECHAT_LOGIN_SUCCESS == ret) {
                            //unbind成功
                            if (null != mView) {
                                mView.unbindWechatSuccess();
                            }
                        } else {
                            //unbind失败
                            if (null != mView) {
                                mView.showMessage(BCLStringUtils.getString(R.string.um_unbind_fail));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int reason) {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showMessage(BCLStringUtils.getString(R.string.um_unbind_fail));
                }
                // Of the three requests, only unbinding records a statistics event on transport
                // failure, and only while the context is still set.
                if (null != mContext) {
                    StatisticManager.getInstance().onEvent(mContext, "login",
                            ViewMap.param("key_um_onclick", "VALUE_UNBIND_WITH_WECHAT_FAILED"));
                }
            }
        });
    }

    /**
     * 获取微信绑定信息
     */
    @Override
    public void getWeChatBindInfo(int softType) {
        // Same precondition checks as unbinding: attached view and a softType other than -1.
        if (null == mView) {
            BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】 mView == null");
            return;
        }

        if (softType == -1) {
            BCLLog.i("【BCLI-UserModule】", "【unbindWechat：】 softType is -1");
            return;
        }

        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getWeChatBindInfo(softType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String jsonStr) {
                if (null == mView) {
                    BCLLog.i("【BCLI-UserModule】", "【getWeChatBindInfo：】onSuccess  mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // Every failure path here shows the same get-failed text: an empty reply, a parse
                // error, a nonzero ret, missing content or a conversion error.
                if (TextUtils.isEmpty(jsonStr)) {
                    if (null != mView) {
                        mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                    }
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(jsonStr);
                    } catch (Exception e) {
                        BCLLog.e("【BCLI-UserModule】", "【getWeChatBindInfo：】 parse Exception = " + e.getMessage());
                    }
                    if (null == jsonObject) {
                        if (null != mView) {
                            mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                        }
                    } else {
                        int ret = jsonObject.getIntValue("ret");
                        BCLLog.i("【BCLI-UserModule】", "【getWeChatBindInfo：】 ret = " + ret);

                        if (WECHAT_LOGIN_SUCCESS == ret) {
                            //获取成功
                            JSONObject weChatBindInfoJsonObj = jsonObject.getJSONObject("content");
                            if (null == weChatBindInfoJsonObj) {
                                if (null != mView) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                                }
                                // Returning here ends the listener early; the dialog was already
                                // hidden above.
                                return;
                            }
                            try {
                                // fastjson maps the content keys onto the bean's setters; a
                                // conversion exception is caught below and reported as a get
                                // failure.
                                WeChatBindInfoBean weChatBindInfoBean = weChatBindInfoJsonObj.toJavaObject(WeChatBindInfoBean.class);
                                if (null != mView) {
                                    mView.getWeChatBindInfoSuccess(weChatBindInfoBean);
                                }
                            } catch (Exception e) {
                                BCLLog.e("【BCLI-UserModule】", "【getWeChatBindInfo：】 json To Object Exception = " + e.getMessage());
                                if (null != mView) {
                                    mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                                }
                            }
                        } else {
                            if (null != mView) {
                                mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int reason) {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                }
            }
        });
    }
}
