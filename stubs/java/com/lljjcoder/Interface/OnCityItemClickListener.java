// Replacement for CityPickerView (com.lljjcoder), which no registry serves:
// told of the chosen province, city and district (null when districts are not shown), or that
// the picker was closed without a choice.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
