// Replacement for CityPickerView (com.lljjcoder), which no registry serves:
// the picker in its JD style: a sheet at the bottom of the screen with the choices made so far as
// tabs over one list. Picking a province lists its cities, a city its districts (PRO_CITY_DIS) or
// ends the choice (PRO_CITY); a tab goes back to that level. Built in code.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.utils.CityParseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the picker sheet from views in code each time showCityPicker runs, over the list
 * CityParseHelper loaded in init; province and city hold the choice so far, showLevel refills the
 * one list and the tabs for level 0, 1 or 2, and onItem moves down a level or ends. The close
 * button cancels the dialog, which reports onCancel only while chosen is still false, and finish
 * sets chosen before dismissing and then passes the choice to the listener.
 */
public class JDCityPicker {
    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final CityParseHelper parseHelper = new CityParseHelper();

    private Dialog dialog;
    private ListView listView;
    private TextView provinceTab, cityTab, districtTab;
    private ProvinceBean province;
    private CityBean city;
    private int level;
    private boolean chosen;

    public void init(Context context) {
        this.context = context;
        parseHelper.initData(context);
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView tab() {
        TextView tab = new TextView(context);
        tab.setPadding(dp(12), dp(8), dp(12), dp(8));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tab;
    }

    public void showCityPicker() {
        // Without a prior init there is no context, so the call shows nothing and reports nothing.
        if (context == null) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("Select area");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(dp(12), dp(12), dp(12), dp(12));
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setPadding(dp(12), dp(12), dp(12), dp(12));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        titleRow.addView(close);
        root.addView(titleRow);

        LinearLayout tabs = new LinearLayout(context);
        provinceTab = tab();
        cityTab = tab();
        districtTab = tab();
        tabs.addView(provinceTab);
        tabs.addView(cityTab);
        tabs.addView(districtTab);
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(0);
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (province != null) {
                    showLevel(1);
                }
            }
        });
        root.addView(tabs);

        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItem(parent.getItemAtPosition(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!chosen && listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        province = null;
        city = null;
        chosen = false;
        showLevel(0);
        dialog.show();
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        List<Object> items = new ArrayList<>();
        if (level == 0) {
            items.addAll(parseHelper.getProvinceBeanArrayList());
        } else if (level == 1) {
            items.addAll(province.getCityList());
        } else {
            items.addAll(city.getCityList());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        provinceTab.setText(province == null || level == 0 ? "Please choose" : province.getName());
        cityTab.setText(level >= 1 ? (city == null || level == 1 ? "Please choose" : city.getName()) : "");
        districtTab.setText(level == 2 ? "Please choose" : "");
        cityTab.setVisibility(level >= 1 ? View.VISIBLE : View.GONE);
        districtTab.setVisibility(level == 2 ? View.VISIBLE : View.GONE);
    }

    private void onItem(Object item) {
        if (item instanceof ProvinceBean) {
            province = (ProvinceBean) item;
            city = null;
            showLevel(1);
        } else if (item instanceof CityBean) {
            city = (CityBean) item;
            // A city whose district list is empty also ends the choice with a null district, even
            // under PRO_CITY_DIS.
            if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY || city.getCityList().isEmpty()) {
                finish(null);
            } else {
                showLevel(2);
            }
        } else if (item instanceof DistrictBean) {
            finish((DistrictBean) item);
        }
    }

    private void finish(DistrictBean district) {
        chosen = true;
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }
}
