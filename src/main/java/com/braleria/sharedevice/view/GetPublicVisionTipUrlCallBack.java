/*
 * Callback contract that reports either a tip URL on success or a bare failure.
 */
package com.braleria.sharedevice.view;

interface GetPublicVisionTipUrlCallBack {

    void OnSuccess(String tipUrl);

    void OnFailed();

}
