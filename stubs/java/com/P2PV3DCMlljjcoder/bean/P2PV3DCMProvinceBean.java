// Replacement for the app-prefixed copy (com.P2PV3DCMlljjcoder) of CityPickerView, which no registry serves:
// the province of a choice, taken from the com.lljjcoder picker's ProvinceBean.
package com.P2PV3DCMlljjcoder.bean;

import com.lljjcoder.bean.ProvinceBean;

public class P2PV3DCMProvinceBean {
    private final String id;
    private final String name;

    public P2PV3DCMProvinceBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static P2PV3DCMProvinceBean from(ProvinceBean bean) {
        return bean == null ? null : new P2PV3DCMProvinceBean(bean.getId(), bean.getName());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
