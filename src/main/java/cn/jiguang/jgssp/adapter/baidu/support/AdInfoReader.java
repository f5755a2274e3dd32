/*
 * Pulls ad material such as title, description, landing page, media URLs, app details and bid
 * price out of ad SDK objects by reading their non-public fields with reflection. Each extract
 * method follows one or two fields from the ad to the object that parseAdInfo expects, and
 * parseAdInfo copies the non-empty entries of the JSON it holds into a new map. Exceptions along
 * the way are logged and the extract method returns null instead of throwing.
 */
package cn.jiguang.jgssp.adapter.baidu.support;

import android.text.TextUtils;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.internal.bs;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Lombok;

import org.json.JSONObject;

public class AdInfoReader {

    /**
     * Reads mAdProd as declared on SplashAd, then Q as declared on that value's exact runtime
     * class; a null mAdProd makes getClass throw, which the catch turns into null.
     */
    public static Map<String, Object> extractSplashInfo(SplashAd ad) {
        try {
            Object adProdObj = readField(ad, SplashAd.class, "mAdProd");
            Object qObj = readField(adProdObj, adProdObj.getClass(), "Q");
            return parseAdInfo(qObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    public static Map<String, Object> extractNativeAdInfo(NativeResponse response) {
        try {
            // mAdInstanceInfo is looked up on XAdNativeResponse, so a response of any other
            // NativeResponse type makes Field.get throw IllegalArgumentException and null is
            // returned.
            Object adInstanceInfoObj = readField(response, XAdNativeResponse.class, "mAdInstanceInfo");
            return parseAdInfo(adInstanceInfoObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * Unlike readField, a failure here is logged with the object's toString and the field name and
     * gives null, which parseAdInfo treats as having no JSON. Only fields declared directly on the
     * given class are found, not inherited ones.
     */
    private static Object readFieldOrNull(Object object, Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            ADJgLogUtil.e(object + "类 获取" + fieldName + "字段失败 失败原因: " + e.getMessage());
            return null;
        }
    }

    public static Map<String, Object> extractNativeInfo(NativeResponse response) {
        try {
            Object adInstanceInfoObj = readField(response, XAdNativeResponse.class, "mAdInstanceInfo");
            return parseAdInfo(adInstanceInfoObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    public static Map<String, Object> extractInterstitialInfo(ExpressInterstitialAd ad) {
        try {
            Object adProdObj = readField(ad, ExpressInterstitialAd.class, "mNativeInterstitialAdProd");
            Object dObj = readField(adProdObj, adProdObj.getClass(), "D");
            return parseAdInfo(dObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    public static Map<String, Object> extractRewardVideoInfo(RewardVideoAd ad) {
        try {
            Object adProdObj = readField(ad, RewardVideoAd.class, "mAdProd");
            Object bObj = readField(adProdObj, adProdObj.getClass(), "B");
            return parseAdInfo(bObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    public static Map<String, Object> extractExpressInfo(ExpressResponse response) {
        try {
            // Works only when the response is an instance of bs; for other ExpressResponse types
            // reading h throws and null is returned.
            Object hObj =readField(response, bs.class, "h");
            return parseAdInfo(hObj);
        } catch (Exception e) {
            ADJgLogUtil.e("反射获取字段失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for null or any object that is not an a_2, and also when its ao field is not a
     * JSONObject. Example: {"tit":"Ad","bidlayer":150} gives {title=Ad, bidPrice=150}, and {}
     * gives {bidPrice=0}.
     */
    public static Map<String, Object> parseAdInfo(Object adInstanceInfoObj) {
        if (!(adInstanceInfoObj instanceof com.baidu.mobads.sdk.internal.a_2)) {
            return null;
        }
        com.baidu.mobads.sdk.internal.a_2 adInstanceInfo = (com.baidu.mobads.sdk.internal.a_2) adInstanceInfoObj;
        //素材数据以JSON形式保存在该字段中
        Object jsonObject = readFieldOrNull(adInstanceInfo, adInstanceInfo.getClass(), "ao");
        Map<String, Object> result = null;
        if (jsonObject instanceof JSONObject) {
            result = new HashMap<>();

            JSONObject json = (JSONObject) jsonObject;

            String titleSt = json.optString("tit");
            if (!TextUtils.isEmpty(titleSt)) {
                result.put("title", titleSt);
            }

            String descSt = json.optString("desc");
            if (!TextUtils.isEmpty(descSt)) {
                result.put("describe", descSt);
            }

            String landingPageUrlSt = json.optString("curl");
            if (!TextUtils.isEmpty(landingPageUrlSt)) {
                result.put("landingPageUrl", landingPageUrlSt);
            }

            // The deeplink sits one level down, under "page" in the nested "apo" object; a missing
            // or non-object "apo" skips it.
            JSONObject apo = json.optJSONObject("apo");
            if (apo != null) {
                String jumUrlSt = apo.optString("page");
                if (!TextUtils.isEmpty(jumUrlSt)) {
                    result.put("deeplink", jumUrlSt);
                }
            }

            String imageUrlSt = json.optString("w_picurl");
            if (!TextUtils.isEmpty(imageUrlSt)) {
                // Only one image URL is read, so "images", when present, is always a one-element
                // list.
                result.put("images", Arrays.asList(imageUrlSt));
            }

            String videoUrlSt = json.optString("vurl");
            if (!TextUtils.isEmpty(videoUrlSt)) {
                result.put("video", videoUrlSt);
            }

            String promotedApp = json.optString("appname");
            if (!TextUtils.isEmpty(promotedApp)) {
                result.put("promotedApp", promotedApp);
            }

            String promotedDeveloperInfo = json.optString("publisher");
            if (!TextUtils.isEmpty(promotedDeveloperInfo)) {
                result.put("promotedDeveloperInfo", promotedDeveloperInfo);
            }

            // optInt yields 0 when "bidlayer" is missing or not numeric, so bidPrice appears in
            // every non-null result.
            int ecpm = json.optInt("bidlayer");
            result.put("bidPrice", ecpm);
        }
        return result;
    }

    /**
     * sneakyThrow rethrows the reflection failure unchanged without a throws clause, so checked
     * ones such as NoSuchFieldException reach the extract methods' catch blocks.
     */
    private static Object readField(Object object, Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}
