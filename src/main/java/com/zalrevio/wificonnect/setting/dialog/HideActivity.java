/*
 * Shows a themed layout and finishes itself as soon as it resumes, so it appears only briefly
 * before the screen beneath returns.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class HideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        setContentView(R.layout.activity_hide);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //直接结束掉自己
        finish();
    }
}
