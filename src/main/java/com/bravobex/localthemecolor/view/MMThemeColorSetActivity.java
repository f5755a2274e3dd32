/*
 * Shows the theme colours listed in the app config, lets the user pick one, and on confirmation
 * stores the choice and restarts the app. initView fills mList from the config and wires the
 * adapter; loadData then selects the stored theme, or the config default, through
 * setThemeColorSelect. themeColorId holds the current pick and is shared by the item click
 * handler, the save check and the dialog's confirm action. Saving compares that pick with the
 * stored id, and only a different id opens the restart dialog.
 */
package com.bravobex.localthemecolor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.localthemecolor.adapter.MMThemeColorSetAdapter;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.SkinColor;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * description:皮肤色界面
 */
public class MMThemeColorSetActivity extends BaseActivity implements View.OnClickListener {

    private List<SkinColor> mList;
    private MMThemeColorSetAdapter mAdapter;
    private TextView tvSave;
    private RecyclerView recyclerView;
    private LinearLayout llBack;
    private AssAlertDialog assAlertDialog;
    /**
     * Starts at 1 so the fallback pick is the same green theme that the adapter uses by default.
     */
    private int themeColorId = 1;//保存设置里面选择item主题色Id

    @Override
    public int getLayout() {
        return R.layout.activity_theme_color_set;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
    }


    @Override
    protected void initView(Bundle saveInstanceState) {
        TextView title = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);
        title.setText(BCLStringUtils.getString(R.string.mm_locale_setting_theme_color_title));
        // mList is created even when the config is missing, so the adapter always gets a non-null
        // list, which may be empty.
        mList = new ArrayList<>();
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            ArrayList<SkinColor> skinColors = appConfigInfo.getSkinColors();
            if (skinColors != null && !skinColors.isEmpty()) {
                mList.addAll(skinColors);
            }
        }

        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MMThemeColorSetAdapter(this, mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        tvSave = findViewById(R.id.tv_save);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (mList == null || mList.isEmpty()) {
                    return;
                }

                // Ignores positions past the end of the list, so a click after the data shrinks
                // cannot throw.
                if (mList.size() > position) {
                    SkinColor appIsDefaultSkin = mList.get(position);
                    if (appIsDefaultSkin == null) {
                        return;
                    }

                    // Only changes the pending pick; nothing is stored until the user saves and
                    // confirms.
                    setThemeColorSelect(appIsDefaultSkin.getThemeId());
                }
        });
    }

    @Override
    protected void loadData() {
        initThemeColor();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            saveThemeColor();
        } else if (id == R.id.ll_back) {
            this.finish();
        }
    }

    /**
     * 保存主题颜色
     */
    private void saveThemeColor() {
        // Example: stored id 6 and pick 6 give only a toast; a pick of 2 opens the confirm dialog.
        if (CommonUtil.getThemeColorId(this) == themeColorId) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_current_theme_color_hint));
            return;
        }

        showThemeColorDialog();
    }

    /**
     * 提示弹窗，确定后需要重启
     * 1.点击保存应用，需要弹窗提示，是否确定重启应用
     * 2.确定后，重启应用，应用主题色变化
     */
    private void showThemeColorDialog() {
        // The dialog is built once and reused; its confirm action reads the field themeColorId
        // when it runs, so a later pick is still the one saved.
        if (assAlertDialog == null) {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The new id is written before the restart, so the relaunched app reads the
                    // new theme.
                    assAlertDialog.dismiss();
                    //设置选择主题色id
                    CommonUtil.setThemeColorId(MMThemeColorSetActivity.this,themeColorId);

                    //延时1秒，重启应用
                    showMyProgressDialog();
                    // Waits one second on the main thread while a progress dialog is shown, then
                    // hides it and relaunches the app.
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    hiddenProgressDialog();
                                    //重启应用
                                    AppUtils.relaunchApp(true);
                                }
                            }).subscribe();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.mm_public_hint), BCLStringUtils.getString(R.string.mm_set_theme_color_tip),
                    BCLStringUtils.getString(R.string.mm_wifiipc_cancel), BCLStringUtils.getString(R.string.mm_local_setting_confirm));
        }

        assAlertDialog.show();
    }

    /**
     * 初始化主题色
     */
    private void initThemeColor() {
        // Example: a stored id of 0 with a config entry flagged as default and theme id 7 selects
        // 7; with no flagged entry it selects 1; a stored id of 2 selects 2.
        int localThemeId = CommonUtil.getThemeColorId(this);
        if (localThemeId == 0){
            if (getSkinColorThemeId() == 0) {
                setThemeColorSelect(1);
            }else {
                setThemeColorSelect(getSkinColorThemeId());
            }
        }else {
            setThemeColorSelect(localThemeId);
        }
    }

    /**
     * 获取配置文件皮肤的默认主题皮肤
     */
    private int getSkinColorThemeId() {
        // Returns the theme id of the first entry whose default flag is 1, or 0 when the config or
        // its list is missing or no entry is flagged.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            ArrayList<SkinColor> skinColors = appConfigInfo.getSkinColors();
            if (skinColors == null) {
                return 0;
            }
            for (SkinColor skinColor : skinColors) {
                if (skinColor != null && skinColor.getIsDefaultSkin() == 1) {
                    return skinColor.getThemeId();
                }
            }
        }
        return 0;
    }

    /**
     * 设置主题色方法
     */
    private void setThemeColorSelect(int themeId) {
        // Setting the new id and then passing the same list back to the adapter rebinds every row,
        // which moves the highlight; when the adapter does not exist yet, only the field is
        // updated.
        themeColorId = themeId;
        if (mAdapter != null) {
            mAdapter.setThemeId(themeId);
            mAdapter.setNewData(mList);
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void addListener() {
        // initView must run first, because llBack and tvSave are assigned there.
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }
}
