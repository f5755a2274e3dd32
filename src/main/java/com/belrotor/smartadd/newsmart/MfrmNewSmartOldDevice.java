/*
 * Entry page for setting up an older camera. Its one link starts the old-device flow's Wi-Fi
 * selection guide with the origin tag, an empty bar code and search type 0, then closes this page.
 * onClickBack and the back key both simply finish it.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrotor.R;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 *@Description 旧设备配置入口界面
 */
public class MfrmNewSmartOldDevice extends Activity implements View.OnClickListener{

    //UI
    private TextView addOldCameraTxt;

    //Data
    private int from;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            //用于在Windows使用暗色调系统图标(状态栏，导航栏等等)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mfrm_new_smart_old_device);
        this.addOldCameraTxt = ((TextView)findViewById(R.id.txt_add_old_camera));
        this.addOldCameraTxt.setOnClickListener(this);
        // A missing "from" extra gives 0.
        from = getIntent().getIntExtra("from", 0);
    }

    public void onClickBack(View view)
    {
        finish();
    }

    public void onClick(View view)
    {
        if (view.getId() == R.id.txt_add_old_camera) {
            Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", from);
            // The bar code is sent empty and the search type fixed at 0, so the next page starts
            // without a scanned code.
            bundle.putString("barCode", "");
            bundle.putInt("searchType", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means back from Wi-Fi selection does not return to this entry page.
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event is handled here; repeats from a held key go to the default
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
