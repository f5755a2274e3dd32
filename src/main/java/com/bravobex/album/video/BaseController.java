/*
 * Abstract activity base that applies the app theme, sets a light status bar, then hands setup to
 * subclasses through getBundleData and then onCreateFunc. A static flag shared by every screen
 * tracks whether the app is in the foreground: onResume sets it, and onStop clears it only when no
 * foreground process of this package remains. Subclasses use the business handle field, which is
 * reset to -1 on destroy.
 */
package com.bravobex.album.video;

import com.mobile.basesdk.callback.MainNotifyListener;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.List;

/**
 * 界面基类
 * <p/>
 */

public abstract class BaseController extends RxFragmentActivity implements MessageCallBackController.MessageCallBackControllerListener, MainNotifyListener {
    /**
     * 消息回调
     */
    protected MessageCallBackController messageCallBack;
    /**
     * Static, so one value is shared across all screens; moving between two of the app's
     * activities leaves it true because the stopping one still sees the app in front.
     */
    private static boolean isActive = false;// 识别程序前后台状态
    //业务层句柄
    public int bussFd = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        messageCallBack = new MessageCallBackController(this);
        // Runs before onCreateFunc, so subclasses can rely on their bundle fields being filled
        // when they build their views.
        getBundleData();

        // API 23 and up support dark status bar icons directly; older releases go through
        // StatusBarUtil, and a white bar is painted only when its light-mode call returns
        // non-zero.
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏白底黑字
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            if (StatusBarUtil.StatusBarLightMode(BaseController.this) != 0) {
                StatusBarUtil.initWindows(this, getResources().getColor(R.color.colorWhite));
            }
        }

        onCreateFunc(savedInstanceState);
    }

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (-1 != bussFd) {
            bussFd = -1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the process list rather than this activity's own state, so the flag drops only
        // when the whole app has left the foreground.
        if (!isAppOnForeground()) {
            L.d("isActive false");
            isActive = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isActive) {
            L.d("isActive true");
            isActive = true;
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isAppOnForeground() {
        // Looks for a running process whose name equals this package and whose importance is
        // FOREGROUND; a null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取传递过来的数据
     */
    protected abstract void getBundleData();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
