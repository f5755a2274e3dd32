/*
 * Shows a fixed help screen for adding a device. It finds a title bar and five text views, fills
 * them from localized string resources, and closes when the title bar's left button is tapped.
 * addListener uses mBtnTbLeft, so the lookups in initView must run before it.
 */
package com.zalrevio.help;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMQRCodeHelpActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private TextView tvIpcOne;
    private TextView tvIpcTwo;
    private TextView tvNvrOne;
    private TextView tvNvrTwo;
    private TextView tvHelpNotes;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_qrcode_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTbTitle = findViewById(R.id.tv_tb_title);
        tvIpcOne = findViewById(R.id.tv_device_ipc_one);
        tvIpcTwo = findViewById(R.id.tv_device_ipc_two);
        tvNvrOne = findViewById(R.id.tv_device_nvr_one);
        tvNvrTwo = findViewById(R.id.tv_device_nvr_two);
        tvHelpNotes = findViewById(R.id.tv_device_help_notes);
        mTbTitle.setText(BCLStringUtils.getString(R.string.adm_add_device_help));

        // The eight leading spaces in each format string indent the first line of every IPC and
        // NVR tip paragraph. The notes view below gets no indent: it is the notes heading joined
        // directly to the notes body, with no separator.
        tvIpcOne.setText(BCLStringUtils.format("        %s", BCLStringUtils.getString(R.string.adm_add_device_help_tips_ipc_one)));
        tvIpcTwo.setText(BCLStringUtils.format("        %s", BCLStringUtils.getString(R.string.adm_add_device_help_tips_ipc_two)));
        tvNvrOne.setText(BCLStringUtils.format("        %s", BCLStringUtils.getString(R.string.adm_add_device_help_tips_nvr_one)));
        tvNvrTwo.setText(BCLStringUtils.format("        %s", BCLStringUtils.getString(R.string.adm_add_device_help_tips_nvr_two)));
        tvHelpNotes.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.adm_add_device_help_notes),
                BCLStringUtils.getString(R.string.adm_add_device_help_notes_content)));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {
    }

    /**
     * Only the left title-bar button is handled here; any other view id that reaches this listener
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        }
    }
}
