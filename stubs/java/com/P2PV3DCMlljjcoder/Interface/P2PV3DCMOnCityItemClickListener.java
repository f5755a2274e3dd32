// Replacement for the app-prefixed copy (com.P2PV3DCMlljjcoder) of CityPickerView, which no registry serves:
// told of the chosen province, city and district (null when districts are not shown), or that the
// picker was closed without a choice.
package com.P2PV3DCMlljjcoder.Interface;

import com.P2PV3DCMlljjcoder.bean.P2PV3DCMCityBean;
import com.P2PV3DCMlljjcoder.bean.P2PV3DCMDistrictBean;
import com.P2PV3DCMlljjcoder.bean.P2PV3DCMProvinceBean;

public abstract class P2PV3DCMOnCityItemClickListener {
    public void onSelected(P2PV3DCMProvinceBean province, P2PV3DCMCityBean city, P2PV3DCMDistrictBean district) {
    }

    public void onCancel() {
    }
}
