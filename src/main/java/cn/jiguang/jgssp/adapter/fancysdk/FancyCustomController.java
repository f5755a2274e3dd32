/*
 * Answers the Ptg SDK's privacy and device-info queries from the app's ADJgInitConfig and from
 * ADJgSdk. Each permission check follows the matching config flag. When the config is null, most
 * methods fall back to the base class default; the exceptions are phone info, which is refused,
 * and the MAC address, which is null.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.content.Context;
import android.location.Location;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.config.ADJgInitConfig;

import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.model.AdLocation;

import java.util.List;

class FancyCustomController extends PtgCustomController {
    final ADSuyiIniter initer;
    final ADJgInitConfig config;
    final Context context;

    FancyCustomController(ADSuyiIniter initer, ADJgInitConfig config, Context context) {
        this.initer = initer;
        this.config = config;
        this.context = context;
    }

    @Override
    public boolean isAllowSDKObtainPhoneInfo() {
        if (config == null) {
            return false;
        }
        return config.isCanUsePhoneState();
    }

    @Override
    public boolean isAllowSDKObtainOaId() {
        if (config == null) {
            return super.isAllowSDKObtainOaId();
        }
        return config.isCanUseOaid();
    }

    @Override
    public boolean isAllowSDKObtainLocation() {
        if (config == null) {
            return super.isAllowSDKObtainLocation();
        }
        return config.isCanUseLocation();
    }

    @Override
    public boolean isAllowSDKInstallList() {
        if (config == null) {
            return super.isAllowSDKInstallList();
        }
        return config.isCanReadInstallList();
    }

    @Override
    public String getMediaDeviceOaId() {
        // The value is read from ADJgSdk whatever the config holds, so it is supplied even when
        // the config is null.
        return ADJgSdk.getInstance().getOAID();
    }

    @Override
    public String getMediaAndroidId() {
        if (config==null){
            return super.getMediaAndroidId();
        }
        // When a config is present, the value always comes from ADJgSdk, and no config flag is
        // checked for it.
        return ADJgSdk.getInstance().getAndroidId();
    }

    @Override
    public String getMediaMacAddress() {
        if (config == null) {
            return null;
        }
        // This expects the config's custom controller to be non-null and returns its value as is.
        return config.getCustomController().getMacAddress();
    }

    @Override
    public AdLocation getMediaLocation() {
        if (config == null) {
            return super.getMediaLocation();
        }
        AdLocation location1 = new AdLocation();
        // Coordinates are supplied only when location use is allowed and ADJgSdk returns a fix.
        // Otherwise the base default is returned, not the empty AdLocation.
        if (config.isCanUseLocation()) {
            Location location = ADJgSdk.getInstance().getLocation(context);
            if (location != null) {
                location1.setLatitude(location.getLatitude());
                location1.setLongitude(location.getLongitude());
                return location1;
            }
        }
        return super.getMediaLocation();
    }

    @Override
    public List<String> getMediaInstalledPackages() {
        return null;
    }

}
