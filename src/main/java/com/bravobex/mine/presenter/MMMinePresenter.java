/*
 * Presenter for the mine screen: it reports login state to the view, checks for motion sensors,
 * and fetches two system-info entries by id through TDDataSDK. getTVInstallGuide picks the TV
 * install guide URL that matches this app's soft type. getH5AlexagoogleDomainConfig chooses an H5
 * domain from the saved area config and asks the view to open it. Both results arrive on
 * asynchronous SDK callbacks, so each callback checks mView again, because onDetach may have
 * cleared it in the meantime.
 */
package com.bravobex.mine.presenter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.bravobex.mine.contract.MMMineContract;
import com.bravobex.mine.model.MMMineModel;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMMinePresenter implements MMMineContract.Presenter{


    private static final String SUPPORT_PANNEL_TOOL_APPS = "PANNEL_INSTALL_GUIDE";//面板工具软件键


    private Context context;
    /**
     * System-info ids passed to getSystemInfoById; the server answers each with a ret code and a
     * content payload.
     */
    private static final String TV_INSTALL_GUIDE = "TV_INSTALL_GUIDE";
    private static final String H5_ALEXAGOOGLE_DOMAIN_CONFIG = "H5_ALEXAGOOGLE_DOMAIN_CONFIG";
    // 配置中没有可用domain时使用的默认domain
    private static final String DEFAULT_H5_ALEXAGOOGLE_DOMAIN_CONFIG = "https://tstbacket.myviewcloud.com/";
    private static final String SAVE_CITY_ANGLE_NAME = ".txt";

    private MMMineContract.View mView;
    private MMMineModel model;
    /**
     * The view and context are kept until the presenter is dropped; onDetach clears only the view.
     */
    public MMMinePresenter(MMMineContract.View mView, Context context){
        this.mView = mView;
        this.model = new MMMineModel();
        this.context = context;
    }

    @Override
    public void islogin(){
        // Either login path counts as logged in, and then the stored user info is loaded from the
        // context and handed to the view.
        if(TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            User userInfo = LoginUtils.getUserInfo(context);
            mView.isLogin(userInfo);
        }else{
            mView.isNoLogin();
        }
    }

    @Override
    public boolean checkIsSupportGyroscope() {
        // Without a context no sensor service can be reached, so support is reported as false.
        if (context == null) {
            return false;
        }
        SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor acceleration = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // True only when both an accelerometer and a magnetic-field sensor exist; these two
        // sensors alone decide the result.
        return (acceleration != null && magnetometer != null);
    }

    /**
     * tvAppVersion plays no part in the lookup; it is handed back unchanged to the view together
     * with the matched URL.
     */
    public void getTVInstallGuide(int tvAppVersion) {
        String requestSystemInfoId = TV_INSTALL_GUIDE;

        TDDataSDK.getInstance().getSystemInfoById(
                requestSystemInfoId, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty response ends with only a log line; the view gets no callback
                        // here or on any failure further down.
                        if (TextUtils.isEmpty(result)) {
                            BCLLog.e("TextUtils.isEmpty(result)");
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(result);
                            // optInt yields 0 when ret is missing, so a response without ret is
                            // treated like success.
                            int ret = jo.optInt("ret");
                            if (ret == 0) {
                                JSONArray jsonArray = jo.getJSONArray("content");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is read as a string and parsed again as
                                    // an object, so one malformed element throws and ends the
                                    // whole scan.
                                    String data = jsonArray.getString(i);
                                    if (!TextUtils.isEmpty(data)) {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // A missing softType reads as 0.
                                        int softType = jsonObject.optInt("softType");
                                        String url = jsonObject.optString("url");
                                        //按照在完整的json数组中找到匹配当前城市软件类型的项来取其url
                                        if (softType == AppMacro.getIdentifySoftType()) {
                                            if (mView != null) {
                                                mView.onTVInstallGuideSuccess(tvAppVersion,url);
                                            }
                                            // Only the first matching entry is delivered; later
                                            // entries with the same soft type are ignored.
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BCLLog.d("MMMinePresenter", "TV insatll guide Exception : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        BCLLog.d("MMMinePresenter", "TV insatll guide failed onFailed errorCode" + error);

                    }

                });
    }

    public void getH5AlexagoogleDomainConfig() {
        // Without a view and context nothing is started, because the callback needs both to
        // resolve the domain and show the page.
        if (mView == null || context == null) {return;}
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getSystemInfoById(H5_ALEXAGOOGLE_DOMAIN_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String content) {
                if (mView == null || context == null) {
                    return;
                }
                // The dialog is hidden before validation, so the exits below for empty data,
                // non-zero ret, no area config and bad JSON leave the screen without navigating.
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(content)) {
                    BCLLog.e("getH5AlexagoogleDomainConfig : result is empty");
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(content);
                    int ret = jo.optInt("ret");
                    // content is a string holding a JSON object keyed by domain abbreviation.
                    String data = jo.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        BCLLog.e("getH5AlexagoogleDomainConfig: data is empty");
                        return;
                    }
                    if (ret == 0) {
                        // 使用已保存的区域配置
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                        // Without a saved area config there is no key to look up, so the page is
                        // not opened.
                        if (areaConfig == null) {
                            return;
                        }

                        // 解析JSON字符串并获取domain字段
                        try {
                            JSONObject dataJson = new JSONObject(data);
                            
                            // 使用域名缩写获取对应的domain值
                            String domainKey = areaConfig.getDomainAbbreviation();
                            String domain = null;
                            
                            // Resolution order, for example with key "xx": {"xx":"a"} gives a;
                            // {"xx":""} gives the default; no "xx" but {"00":"b"} gives b;
                            // {"00":""} or neither key gives the default; an empty key goes
                            // straight to the default.
                            if (!TextUtils.isEmpty(domainKey)) {
                                // 首先尝试使用当前域名缩写获取对应的domain值
                                if (dataJson.has(domainKey)) {
                                    domain = dataJson.optString(domainKey);
                                    if (TextUtils.isEmpty(domain)) {
                                        domain = DEFAULT_H5_ALEXAGOOGLE_DOMAIN_CONFIG;
                                        BCLLog.e("Domain for " + domainKey + " is empty in config, using default domain");
                                    }
                                } else {
                                    // 如果当前域名缩写没有配置，尝试使用"00"作为备用key
                                    BCLLog.d("No field for " + domainKey + " in config, trying fallback key '00'");
                                    if (dataJson.has("00")) {
                                        domain = dataJson.optString("00");
                                        if (TextUtils.isEmpty(domain)) {
                                            domain = DEFAULT_H5_ALEXAGOOGLE_DOMAIN_CONFIG;
                                            BCLLog.e("Fallback key '00' is empty in config, using default domain");
                                        }
                                    } else {
                                        domain = DEFAULT_H5_ALEXAGOOGLE_DOMAIN_CONFIG;
                                        BCLLog.d("No fallback key '00' in config, using default domain");
                                    }
                                }
                            } else {
                                domain = DEFAULT_H5_ALEXAGOOGLE_DOMAIN_CONFIG;
                                BCLLog.e("AreaName is empty, using default domain");
                            }
                            
                            // 使用domain打开H5页面
                            mView.jumpToCordovaActivity(domain);
                        } catch (JSONException e) {
                            // A malformed inner object is only logged; the view is not sent to the
                            // H5 page on this path.
                            BCLLog.e("getH5AlexagoogleDomainConfig failed: " + e.getMessage() + ", using default domain");
                        }
                    } else {
                        BCLLog.e("getH5AlexagoogleDomainConfig failed: ret = " + ret);
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
                    BCLLog.e("getH5AlexagoogleDomainConfig Exception = " + error);
                }
            }

            @Override
            public void onFailed(int error) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // On a request failure the view is still sent to the H5 page, with a null domain
                // left for the view to handle.
                mView.jumpToCordovaActivity(null);
                BCLLog.e("getH5AlexagoogleDomainConfig onFailed, errorCode = " + error);
            }
        });
    }

    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return (null != mView);
    }
}
