// Replacement for CityPickerView (com.lljjcoder), which no registry serves:
// reads the province, city and district list from the app's assets file china_city_data.json:
// [{"id","name","cityList":[{"id","name","cityList":[{"id","name"}]}]}]. Without the file the
// list is empty.
package com.lljjcoder.utils;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the asset into the province list that getProvinceBeanArrayList returns as the same live
 * object; each initData clears it first, a missing or unreadable file leaves it empty, and any
 * JSON error, such as a list entry that is not an object, empties it again.
 */
public class CityParseHelper {
    public static final String CITY_DATA_FILE = "china_city_data.json";

    private final ArrayList<ProvinceBean> provinces = new ArrayList<>();

    public ArrayList<ProvinceBean> getProvinceBeanArrayList() {
        return provinces;
    }

    public void initData(Context context) {
        provinces.clear();
        String json;
        try (InputStream in = context.getAssets().open(CITY_DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            json = out.toString("UTF-8");
        } catch (IOException e) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.optString("id"), p.optString("name"));
                JSONArray cities = p.optJSONArray("cityList");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CityBean city = new CityBean(c.optString("id"), c.optString("name"));
                    JSONArray districts = c.optJSONArray("cityList");
                    for (int k = 0; districts != null && k < districts.length(); k++) {
                        JSONObject d = districts.getJSONObject(k);
                        city.getCityList().add(new DistrictBean(d.optString("id"), d.optString("name")));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (JSONException e) {
            provinces.clear();
        }
    }
}
