/*
 * Lets the user pick how the device list draws its rows: standard (0), lite (1) or minimalist (2),
 * the same numbers the list adapter uses as row view types. loadData finds the views, reads the
 * stored choice through AppUtils and highlights it. Taps on a mode only move the highlight; the
 * save button alone stores the choice with AppUtils.setModelSelectType, closes the screen and logs
 * a statistics event. The back button closes without storing anything.
 */
package com.belrotor.manager.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class DMModelSelectViewController extends BaseActivity implements View.OnClickListener {

    private static final int ITEM_TYPE_STANDARD_MODEL = 0;
    private static final int ITEM_TYPE_LITE_MODEL = 1;
    private static final int ITEM_TYPE_MINIMALIST_MODEL = 2;

    private TextView tvTbTitle;
    private RelativeLayout btnTbLeft;

    private RelativeLayout rlSave, rlStandardModel, rlLiteModel, rlMinimalistModel;

    private ImageView imgStandardModel, imgLiteModel, imgMinimalistModel;

    /**
     * Pending choice; setResource assigns it, so saving without tapping a mode stores the type
     * loaded at start.
     */
    private int modelType;
    @Override
    protected void addListener() {
        btnTbLeft.setOnClickListener(this);

        rlSave.setOnClickListener(this);
        rlStandardModel.setOnClickListener(this);
        rlLiteModel.setOnClickListener(this);
        rlMinimalistModel.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_model_select_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        tvTbTitle = findViewById(R.id.tv_tb_title);
        btnTbLeft = findViewById(R.id.btn_tb_left);

        rlSave = findViewById(R.id.rl_save);
        rlStandardModel = findViewById(R.id.rl_standard_model);
        rlLiteModel = findViewById(R.id.rl_lite_model);
        rlMinimalistModel = findViewById(R.id.rl_minimalist_model);


        imgStandardModel = findViewById(R.id.img_standard_model);
        imgLiteModel = findViewById(R.id.img_lite_model);
        imgMinimalistModel = findViewById(R.id.img_minimalist_model);

        tvTbTitle.setText(BCLStringUtils.getString(R.string.dm_model_select_title));

        int type = AppUtils.getModelSelectType(this);
        // When minimalist mode is unsupported, its row is hidden and a stored minimalist choice is
        // shown as lite. For example, a stored 2 becomes 1, which a save would then store.
        if(AppConfigUtil.getInstance().isSupportMinimalistMode()){
            rlMinimalistModel.setVisibility(View.VISIBLE);
        }else {
            rlMinimalistModel.setVisibility(View.GONE);
            if(type == ITEM_TYPE_MINIMALIST_MODEL){
                type = ITEM_TYPE_LITE_MODEL;
            }
        }
        setResource(type);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            // Back leaves without saving, discarding any mode taps.
            finish();
        } else if (id == R.id.rl_standard_model) {
            modelType = ITEM_TYPE_STANDARD_MODEL;
            setResource(ITEM_TYPE_STANDARD_MODEL);
        }else if(id == R.id.rl_lite_model){
            modelType = ITEM_TYPE_LITE_MODEL;
            setResource(ITEM_TYPE_LITE_MODEL);
        }else if(id == R.id.rl_minimalist_model){
            modelType =  ITEM_TYPE_MINIMALIST_MODEL;
            setResource(ITEM_TYPE_MINIMALIST_MODEL);
        } else if(id == R.id.rl_save){
            // Stored before finish; mobSave still runs afterwards, since finish does not end this
            // method.
            AppUtils.setModelSelectType(this,modelType);
            finish();
            mobSave();
        }
    }

    /**
     * Logs one of three fixed event names for the saved mode; any other value logs nothing.
     */
    private void mobSave(){
        if(modelType == ITEM_TYPE_STANDARD_MODEL){
            StatisticManager.getInstance().onEvent(this,"DM_device_model_select_standard");
        }else if(modelType == ITEM_TYPE_LITE_MODEL){
            StatisticManager.getInstance().onEvent(this,"DM_device_model_select_lite");
        }else if(modelType == ITEM_TYPE_MINIMALIST_MODEL){
            StatisticManager.getInstance().onEvent(this,"DM_device_model_select_minimalist");
        }
    }

    /**
     * Marks exactly one mode row and icon as selected and the other two as normal. A type outside
     * 0 to 2 changes no views but is still stored in modelType.
     */
    private void setResource(int type){
        if(type == ITEM_TYPE_STANDARD_MODEL){
            rlStandardModel.setBackgroundResource(R.drawable.dm_model_bg_select);
            rlLiteModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            rlMinimalistModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            imgStandardModel.setImageResource(R.drawable.dm_package_select);
            imgLiteModel.setImageResource(R.drawable.dm_package_normal);
            imgMinimalistModel.setImageResource(R.drawable.dm_package_normal);
        }else if(type == ITEM_TYPE_LITE_MODEL){
            rlStandardModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            rlLiteModel.setBackgroundResource(R.drawable.dm_model_bg_select);
            rlMinimalistModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            imgStandardModel.setImageResource(R.drawable.dm_package_normal);
            imgLiteModel.setImageResource(R.drawable.dm_package_select);
            imgMinimalistModel.setImageResource(R.drawable.dm_package_normal);
        }else if(type == ITEM_TYPE_MINIMALIST_MODEL) {
            rlStandardModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            rlLiteModel.setBackgroundResource(R.drawable.dm_model_bg_nomal);
            rlMinimalistModel.setBackgroundResource(R.drawable.dm_model_bg_select);
            imgStandardModel.setImageResource(R.drawable.dm_package_normal);
            imgLiteModel.setImageResource(R.drawable.dm_package_normal);
            imgMinimalistModel.setImageResource(R.drawable.dm_package_select);
        }
        modelType = type;

    }
    @Override
    protected void onDetach() {

    }


}
