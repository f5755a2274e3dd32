package com.mobile.commonlibrary.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * 跳转应用市场（按照品牌区分进入到不同的应用市场）
 */
public class AppUpdata {

    private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";//华为
    private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";//小米
    private static final String MARKET_PKG_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader"; //应用宝
    private static final String MARKET_PKG_NAME_OPPO = "com.oppo.market";//OPPO
    private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";//VIVO

    private static final String WEB_YINGYONGBAO_MARKET_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.dranonix.easylive";

    /**
     * 跳转应用市场
     * @return
     */
    public static boolean goToAppMarket(Context context){
        boolean isGo;
        try{
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //获取手机品牌来判断应用市场
            //获取手机的品牌
            String brand = Build.BRAND;
            //查询应用市场的集合
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            String supportMarketPkgName = "";
            // Brands are lowercased before matching; two brand strings share one package through
            // the fall-through case, and any unlisted brand leaves the package empty.
            switch (brand.toLowerCase()){
                case "huawei":
                case "honor":
                    supportMarketPkgName = MARKET_PKG_NAME_HUAWEI;
                    break;
                case "xiaomi":
                    supportMarketPkgName = MARKET_PKG_NAME_MI;
                    break;
                case "oppo":
                    supportMarketPkgName = MARKET_PKG_NAME_OPPO;
                    break;
                case "vivo":
                    supportMarketPkgName = MARKET_PKG_NAME_VIVO;
                    break;
                case "normal":
                default:
                    break;
            }
            // With no expected market for this brand the method gives up, even if other markets
            // resolved the intent.
            if(StringUtils.isEmpty(supportMarketPkgName)){
                return false;
            }
            if(resolveInfoList.size() > 0){
                for(int i = 0 ;i < resolveInfoList.size(); i ++){
                    ResolveInfo resolveInfo = resolveInfoList.get(i);
                    String targetPkgName = resolveInfo.activityInfo.packageName;
                    // Example: on a device whose brand maps to the first market constant, a
                    // resolved activity from that package matches and is launched; activities from
                    // other markets are skipped.
                    if (targetPkgName.toLowerCase().equals(supportMarketPkgName)){
                        // A fresh intent with an explicit component makes the system start exactly
                        // that market instead of showing a chooser.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        marketIntent.setComponent(new ComponentName(targetPkgName, resolveInfo.activityInfo.name));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(marketIntent);
                        isGo = true;
                        return isGo;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when no resolved activity belongs to the expected package, or after an exception
        // such as a failed start.
        return false;
    }

    /**
     * 如果本机没有应用市场，就跳转到应用宝网页
     * @param context
     */
    private static void goToYingYongBaoWeb(Context context) {
        try {
            // Opens the fixed web page with whatever handles ACTION_VIEW; any failure, such as no
            // handler being found, is only printed.
            Uri uri = Uri.parse(WEB_YINGYONGBAO_MARKET_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
