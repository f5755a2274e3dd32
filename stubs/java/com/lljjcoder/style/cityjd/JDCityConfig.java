// Replacement for CityPickerView (com.lljjcoder), which no registry serves:
// the options of the picker: whether it goes down to districts.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType {
        /** Province, then city. */
        PRO_CITY,
        /** Province, city, then district. */
        PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    private JDCityConfig(Builder builder) {
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig(this);
        }
    }
}
