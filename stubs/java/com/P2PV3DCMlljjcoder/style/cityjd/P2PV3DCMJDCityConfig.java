// Replacement for the app-prefixed copy (com.P2PV3DCMlljjcoder) of CityPickerView, which no registry serves:
// the picker's options, as com.lljjcoder's JDCityConfig.
package com.P2PV3DCMlljjcoder.style.cityjd;

import com.lljjcoder.style.cityjd.JDCityConfig;

public class P2PV3DCMJDCityConfig {
    public enum ShowType {
        PRO_CITY,
        PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    private P2PV3DCMJDCityConfig() {
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    JDCityConfig toJDCityConfig() {
        JDCityConfig config = new JDCityConfig.Builder().build();
        config.setShowType(showType == ShowType.PRO_CITY ? JDCityConfig.ShowType.PRO_CITY : JDCityConfig.ShowType.PRO_CITY_DIS);
        return config;
    }

    public static class Builder {
        public P2PV3DCMJDCityConfig build() {
            return new P2PV3DCMJDCityConfig();
        }
    }
}
