// Replacement for the app-prefixed copy (com.P2PV3DCMlljjcoder) of CityPickerView, which no registry serves:
// the same picker as com.lljjcoder's JDCityPicker, reporting with the prefixed beans.
package com.P2PV3DCMlljjcoder.style.cityjd;

import android.content.Context;

import com.P2PV3DCMlljjcoder.Interface.P2PV3DCMOnCityItemClickListener;
import com.P2PV3DCMlljjcoder.bean.P2PV3DCMCityBean;
import com.P2PV3DCMlljjcoder.bean.P2PV3DCMDistrictBean;
import com.P2PV3DCMlljjcoder.bean.P2PV3DCMProvinceBean;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityPicker;

public class P2PV3DCMJDCityPicker {
    private final JDCityPicker picker = new JDCityPicker();

    public void init(Context context) {
        picker.init(context);
    }

    public void setConfig(P2PV3DCMJDCityConfig config) {
        picker.setConfig(config.toJDCityConfig());
    }

    public void setOnCityItemClickListener(final P2PV3DCMOnCityItemClickListener listener) {
        picker.setOnCityItemClickListener(listener == null ? null : new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                listener.onSelected(P2PV3DCMProvinceBean.from(province), P2PV3DCMCityBean.from(city), P2PV3DCMDistrictBean.from(district));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void showCityPicker() {
        picker.showCityPicker();
    }
}
