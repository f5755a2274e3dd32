package com.altavan;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.BarUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "AltaVan";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}, built on {@link
     * DefaultReactActivityDelegate}; the intent's "entryType" extra is passed on as a launch option.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(
                this,
                getMainComponentName(),
                // If you opted-in for the New Architecture, we enable the Fabric Renderer.
                DefaultNewArchitectureEntryPoint.getFabricEnabled()) {
                    // These become the root component's initial props. Returning null when there
                    // is no intent or the extra is empty means JS receives no "entryType" key at
                    // all.
                    @Override
                    protected Bundle getLaunchOptions() {
                        if (getIntent() == null){
                            return null;
                        }
                        String entryType = getIntent().getStringExtra("entryType");
                        if (TextUtils.isEmpty(entryType)){
                            return null;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("entryType",entryType);
                        return bundle;
                    }
        };
    }

    /**
     * The theme must be set before super.onCreate so views are inflated with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 切换皮肤
        setTheme(ThemeUtils.getAppTheme());
        // Passing null discards saved state, so the activity is always rebuilt fresh instead of
        // restoring views after recreation.
        super.onCreate(null);
        setStatusBar();
    }

    /**
     * Light mode true gives dark status bar icons.
     */
    private void setStatusBar(){
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarVisibility(this, true);
    }
}
