/*
 * Wraps the WeChat open SDK for payment through a lazily created singleton that holds one IWXAPI,
 * the item model and the current listener. initSdk must run first: it stores the model, creates
 * the API once and registers the app key, and AppRegister reads that same model. payOrder and
 * signOrderByMiniProgram check the input, the install state and API support, report the first
 * failed check to the listener, and otherwise send a request to WeChat. WeChat's answer comes back
 * through handleIntent, which makes onResp map the error code to a result for the last listener
 * stored.
 */
package com.dranonix.paysdk.wxpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;

public class WXSDK implements IWXAPIEventHandler {

    private static final String TAG = "WXSDK";

    /**
     * Replaced on every pay call, so onResp reports to whichever listener was stored last.
     */
    private TDPaySDKListener.PaySDKListener paySDKListener;

    /**
     * Created once in initSdk; the install and support checks treat null as false, so pay calls
     * made before initSdk end with an error result instead of a crash.
     */
    private IWXAPI api;

    /**
     * Public so AppRegister can read the app key; null until initSdk runs.
     */
    public PayItemModel payItemModel;

    private static WXSDK uniqueInstance = null;

    /**
     * Synchronized so concurrent first calls share one instance; after releasePay the next call
     * builds a new one with a null api and model.
     */
    public static synchronized WXSDK getInstance(){
        if (uniqueInstance == null){
            uniqueInstance = new WXSDK();
        }
        return uniqueInstance;
    }

    /**
     * A later call with another key keeps the first IWXAPI object but registers the new key on it.
     */
    public void initSdk(Context context,PayItemModel payItemModel){
        this.payItemModel = payItemModel;
        if (api == null){
            // The third argument turns signature checking off.
            api = WXAPIFactory.createWXAPI(context, payItemModel.getAppKey(),false);
        }
        api.registerApp(payItemModel.getAppKey());
    }

    /**
     * @Deprecated do not use
     */
    @Deprecated
    public void payOrder(UserInfo userInfo,TDPaySDKListener.PaySDKListener paySDKListener){
        // Stored before the checks, so both early failures and the later onResp answer go to this
        // listener.
        this.paySDKListener = paySDKListener;
        if (userInfo == null) {
            BCLLog.e(TAG,"API== NULL");
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        // With a null api this reports PAY_UN_INSTALLED, so initSdk not having run looks the same
        // as WeChat being absent.
        if (!isWxAppInstalled()){
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_UN_INSTALLED.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        if (!isSupportAPI()){
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_UN_SUPPORT.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        // Every field except packageValue and extData is copied unchanged from userInfo; the fixed
        // package text is sent as is.
        PayReq req = new PayReq();
        req.appId			= userInfo.getAppid();
        req.partnerId		= userInfo.getPartnerid();
        req.prepayId		= userInfo.getPrepayid();
        req.nonceStr		= userInfo.getNoncestr();
        req.timeStamp		= userInfo.getTimestamp();
        req.packageValue	= "Sign=WXPay";
        req.sign			= userInfo.getSign();
        req.extData			= "app data";
        // The return value is ignored; the outcome arrives later through handleIntent and onResp.
        api.sendReq(req);
    }

    public boolean isWxAppInstalled(){
        if (api == null) return false;
        return api.isWXAppInstalled();
    }

    public boolean isSupportAPI(){
        if (api == null) return false;
        return api.isWXAppSupportAPI();
    }

    /**
     * @param miniProgramUserName original id for mini program
     */
    public void signOrderByMiniProgram(String miniProgramUserName, String path,TDPaySDKListener.PaySDKListener paySDKListener) {
        this.paySDKListener = paySDKListener;
        // TextUtils.isEmpty treats both null and "" as empty, and either one fails at once.
        if (TextUtils.isEmpty(miniProgramUserName)) {
            BCLLog.e(TAG,"signOrderByMiniProgram miniProgramUserName is empty");
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        if (!isWxAppInstalled()){
            BCLLog.e(TAG,"signOrderByMiniProgram wx not installed");
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_UN_INSTALLED.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        if (!isSupportAPI()){
            BCLLog.e(TAG,"signOrderByMiniProgram wx api not support");
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_UN_SUPPORT.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
            return;
        }
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = miniProgramUserName;
        launchMiniProgramReq.path = path;
        // Always opens the release build of the mini program.
        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        // A false return is reported as PAY_FAILED right away; on true the result arrives later
        // through onResp.
        boolean sendRlt = api.sendReq(launchMiniProgramReq);
        BCLLog.d(TAG,"signOrderByMiniProgram sendReq result="+sendRlt+", userName="+miniProgramUserName+", path="+path);
        if (!sendRlt) {
            PayResponseModel payResponseModel = new PayResponseModel();
            payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) {
                paySDKListener.onPayResponse(payResponseModel);
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Each response, for any command, ends with exactly one listener call below.
        BCLLog.d(TAG,"onPayFinish, errCode = " + resp.errCode+", type = "+resp.getType());
        PayResponseModel payResponseModel = new PayResponseModel();
        payResponseModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());

        // For a payment response, errCode 0 gives PAY_SUCCESS and -2 gives PAY_CANCEL; any other
        // code, such as -1, gives PAY_FAILED.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
                    break;
                case -2:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
                    break;
                default:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                    break;
            }
        }
        else if (resp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)resp;
            BCLLog.d(TAG,"onResp WXLaunchMiniProgram errCode="+resp.errCode+", extMsg="+launchMiniProgramResp.extMsg);
            switch (resp.errCode) {
                case 0:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
                    break;
                case -2:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
                    break;
                default:
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                    break;
            }
        }
        else {
            // Any other response type counts as a failure.
            payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
        }

        // If releasePay has cleared the listener, the result is dropped.
        if (paySDKListener != null){
            paySDKListener.onPayResponse(payResponseModel);
        }
    }


    public void handleIntent(Intent intent, Activity activity){
        if (api == null) {
            BCLLog.e(TAG, "API== NULL");
            return;
        }
        // Passing this as the handler makes the SDK deliver the parsed response to onResp on this
        // instance.
        api.handleIntent(intent, this);
    }

    /**
     * Clears only the static reference, so the next getInstance call starts without an api or
     * model, and initSdk must run again before paying.
     */
    public  void releasePay(){
        if (paySDKListener != null){
            paySDKListener = null;
        }
        if(uniqueInstance != null){
            uniqueInstance = null;
        }
    }
}
