/*
 * Shows a menu screen with two actions: toggling the floating console view, then closing the menu,
 * and sharing the collected log.
 */
package com.dranonix.bclloglibrary.loginfo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.bclloglibrary.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.floatingview.BCLLogFloatingViewManager;

public class BCLLogMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bcllog_activity_menu);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.ll_console_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCLLogFloatingViewManager.get().toggleConsoleView();
                // Closes the menu once the console has been toggled.
                finish();
            }
        });
        findViewById(R.id.tv_share_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed as the context that the share action starts from.
                BCLLog.shareBCLLog(BCLLogMenuActivity.this);
            }
        });
    }

}
