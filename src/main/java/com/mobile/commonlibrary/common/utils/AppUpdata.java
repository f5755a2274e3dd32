package com.mobile.commonlibrary.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AppUpdata {


    /**Google Play的包名*/
    private static final String GOOGLE_PACKAGE_NAME = "com.android.vending";

    /**
     * 华为应用市场
     */
    private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";

    /**
     * 荣耀应用市场
     */
    private static final String MARKET_PKG_NAME_HONOR = "com.hihonor.appmarket";

    /**
     * 腾讯应用宝市场
     */
    private static final String MARKET_PKG_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader";

    private static final String WEB_YINGYONGBAO_MARKET_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.dranonix.easylive";

    /**
     * 小米应用市场
     */
    private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";

    /**
     * vivo应用市场
     */
    private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";

    /**
     * oppo应用市场
     */
    private static final String MARKET_PKG_NAME_OPPO = "com.oppo.market";

    /**
     * 跳转到应用在应用市场的详情页
     * @param context Context上下文方便没跳转的市场
     */
    public static boolean goToAppMarket(Context context, int type) {
        try {
            // The application context's package name is used, so the page is for this app
            // whichever context is passed. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
            // start it.
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String brand = Build.BRAND;
            // Queried once before the store is chosen; flag 0 asks for all matching activities
            // without extra filtering.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(mIntent, 0);
            String marketPkg = "";
            // Type 0 maps six brand names to five store packages. Any other brand, "normal"
            // included, leaves marketPkg empty, so the method returns false.
            if (type == 0) {// 为0时跳转国内市场
                switch (brand.toLowerCase()) {
                    case "huawei":
                        marketPkg = MARKET_PKG_NAME_HUAWEI;
                        break;
                    case "xiaomi":
                    case "redmi":
                        marketPkg = MARKET_PKG_NAME_MI;
                        break;
                    case "honor":
                        marketPkg = MARKET_PKG_NAME_HONOR;
                        break;
                    case "oppo":
                        marketPkg = MARKET_PKG_NAME_OPPO;
                        break;
                    case "vivo":
                        marketPkg = MARKET_PKG_NAME_VIVO;
                        break;
                    case "normal":
                    default:
                        break;
                }
            } else if (type == 1) {
                // 跳转市场
                switch (brand.toLowerCase()) {
                    case "huawei":
                        marketPkg = MARKET_PKG_NAME_HUAWEI;
                        break;
                    case "honor":
                        marketPkg = MARKET_PKG_NAME_HUAWEI;
                        break;
                    default:
                        marketPkg = GOOGLE_PACKAGE_NAME;
                        break;
                }
            }
            if (BCLStringUtils.isEmpty(marketPkg)) {
                return false;
            } else {
                if (resolveInfos.size() > 0) {
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        ResolveInfo ri = resolveInfos.get(i);
                        String activityPkgName = ri.activityInfo.packageName;
                        // Only the handler's package is lowercased, so the match depends on the
                        // constants being lowercase, which they are.
                        if (activityPkgName.toLowerCase().equals(marketPkg)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Setting the component pins the launch to that store's activity
                            // instead of letting the system choose among all handlers.
                            intent.setComponent(new ComponentName(activityPkgName, ri.activityInfo.name));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                } else {
                     return false;
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a null context or no activity found on launch, are printed and
            // turn into false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 中国地区，跳转到腾讯应用宝下载页面
     * @param context Context上下文方便没跳转的市场
     */
    private static void goToYingYongBaoWeb(Context context) {
        try {
            Uri uri = Uri.parse(WEB_YINGYONGBAO_MARKET_URL);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Launch failures are only printed, so the caller gets no sign that nothing opened.
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
