/*
 * Lets the user set which share permissions apply to one share-auth object, either as a template
 * or as a direct permission grant, and then hands the result to the presenter to save. The
 * incoming object and its list of permission entries come from the launching intent. The presenter
 * prepares that list's selection and preview-time values before the adapter binds it. Tapping the
 * preview-time row opens the time screen, and its result updates the shared object and that single
 * row. Tapping any other row flips its flag in place. Save turns the flags into one string on the
 * object. initView must run before loadData, because loadData uses the views it looks up.
 */
package com.belrotor.shareauthset.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrotor.R;
import com.belrotor.shareauthset.contract.DMShareAuthSetViewContract;
import com.belrotor.shareauthset.presenter.DMShareAuthSetViewPresenter;
import com.belrotor.sharetimeset.view.DMShareTimeSetViewActivity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class DMShareAuthSetViewActivity extends BaseActivity implements DMShareAuthSetViewContract.DMShareAuthSetView, View.OnClickListener {

    /**
     * The request code sent to the time screen. onActivityResult only acts when this code arrives
     * together with the public RESULT_TIME, which the time screen can return.
     */
    private int REQUEST_TIME = 100;
    public static int RESULT_TIME = 200;
    private boolean  isTemplate; //分享模板(true) 还是分享权限(false)
    private AuMShareAuth auMShareAuth;
    private ArrayList<AuMAuthType> auMAuthTypes;
    private DMShareAuthSetViewPresenter mPresenter;
    private TextView       tvTitle;
    private RelativeLayout rlBack;
    private RecyclerView   rvShareAuth;
    private BaseQuickAdapter<AuMAuthType, BaseViewHolder> authTypeQuickAdapter;
    private TextView tvSave;
    /**
     * Row index of the preview-time entry, recorded on each tap so that onActivityResult refreshes
     * only that row. It stays 0 until the row is tapped.
     */
    private int previewPosition = 0;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // With no intent, every field keeps its default. loadData then swaps in an empty list, and
        // Save is refused because auMShareAuth is null.
        if(intent == null){
            BCLLog.e("intent == null");
            return;
        }
        auMShareAuth = intent.getParcelableExtra("auMShareAuth");
        auMAuthTypes = intent.getParcelableArrayListExtra("auMAuthTypes");
        // A missing extra defaults to true, so the screen then acts in template mode.
        isTemplate = intent.getBooleanExtra("isTemplate", true);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DMShareAuthSetViewPresenter(this, this);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_activity_share_auth_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        rlBack = findViewById(R.id.btn_tb_left);
        rvShareAuth = findViewById(R.id.rv_share_auth);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        if(isTemplate){
            tvTitle.setText(R.string.dm_share_template);
        }else{
            tvTitle.setText(R.string.dm_share_permissions);
        }
        // A null list becomes an empty one, so the presenter and adapter always get a list. An
        // empty list shows the common_no_data empty view.
        if(auMAuthTypes == null){
            auMAuthTypes = new ArrayList<>();
        }
        if(mPresenter != null){
            // Both presenter calls get the same list object that the adapter is given below, so
            // any changes they make to its items appear in the first render.
            mPresenter.initSelectPermissions(auMShareAuth,auMAuthTypes);//初始化权限
            mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);//处理权限时间数据
        }

        rvShareAuth.setLayoutManager(new LinearLayoutManager(this));
        authTypeQuickAdapter = new BaseQuickAdapter<AuMAuthType, BaseViewHolder>(R.layout.dm_item_share_auth_set) {

            @Override
            protected void convert(BaseViewHolder helper, AuMAuthType item) {
                if (item == null) {
                    BCLLog.e("item == null");
                    return;
                }
                // id 1 is the preview-time entry, shown with a value and arrow instead of a switch
                if(item.getId() == 1){
                    helper.setVisible(R.id.rl_auth_set_enable,false);
                    helper.setVisible(R.id.tv_auth_set_value,true);
                    helper.setVisible(R.id.ib_auth_set_arrow,true);

                    if (!TextUtils.isEmpty(item.getPreviewTime())) {
                        helper.setText(R.id.tv_auth_set_value, item.getPreviewTime());
                    }

                }else{
                    helper.setVisible(R.id.rl_auth_set_enable,true);
                    helper.setVisible(R.id.tv_auth_set_value,false);
                    helper.setVisible(R.id.ib_auth_set_arrow,false);
                }

                // Caption and switch state are set on every row, including the preview-time row
                // whose switch area is hidden.
                helper.setText(R.id.tv_auth_set_content, item.getCaption());
                AssSwitchButton assSwitchButton = helper.getView(R.id.asb_auth_set_enable);
                assSwitchButton.setChecked(item.isSelect());

            }
        };

        // In BaseQuickAdapter, setEmptyView with a layout id needs a bound RecyclerView, so
        // binding has to come first.
        authTypeQuickAdapter.bindToRecyclerView(rvShareAuth);
        authTypeQuickAdapter.setEmptyView(R.layout.common_no_data);
        authTypeQuickAdapter.setNewData(auMAuthTypes);
        rvShareAuth.setAdapter(authTypeQuickAdapter);

        authTypeQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<AuMAuthType> adapterData = adapter.getData();
                // Guards against a stale position after the data has changed.
                if(adapterData == null || adapterData.size() <= position){
                    BCLLog.e("adapterData == null || adapterData.size() <= position");
                    return;
                }

                AuMAuthType auMAuthType = adapterData.get(position);
                if(auMAuthType == null){
                    BCLLog.e("auMAuthType == null");
                    return;
                }

                // The preview-time row passes the current auMShareAuth to the time screen. Other
                // rows toggle their flag on the list item itself, which is the list that Save
                // later reads.
                if(auMAuthType.getId() == 1){

                    previewPosition = position;

                    Intent intent = new Intent(DMShareAuthSetViewActivity.this, DMShareTimeSetViewActivity.class);
                    intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
                    startActivityForResult(intent, REQUEST_TIME);

                }else{
                    auMAuthType.setSelect(!auMAuthType.isSelect());
                    // The visible switch is updated directly instead of notifying the adapter. If
                    // no view is bound at that position, only the data changes, and the switch
                    // catches up the next time the row binds.
                    AssSwitchButton assSwitchButton = (AssSwitchButton) adapter.getViewByPosition(position, R.id.asb_auth_set_enable);
                    if(assSwitchButton != null){
                        assSwitchButton.setChecked(auMAuthType.isSelect());
                    }
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is dropped, whatever its codes.
        if(data == null){
            BCLLog.e("data == null");
            return;
        }

        if(requestCode == REQUEST_TIME && resultCode == RESULT_TIME){
            AuMShareAuth  auMShareAuthTemp = data.getParcelableExtra("auMShareAuth");
            // If the result has no object, the previous one is kept. Preview time is then
            // recomputed from the kept or new object, and only the row at previewPosition is
            // redrawn.
            if(auMShareAuthTemp != null){
                auMShareAuth = auMShareAuthTemp;
            }
            if(mPresenter != null){
                mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
            }
            if(authTypeQuickAdapter != null){
                authTypeQuickAdapter.notifyItemChanged(previewPosition);
            }

        }

    }


    @Override
    public void onClick(View v) {
        // Back closes the screen without saving. Toggles exist only in memory until Save is
        // pressed.
        int ids = v.getId();
        if(ids == R.id.btn_tb_left){
            finish();

        }else if(ids == R.id.tv_save){
            // Saving needs the share-auth object. The presenter builds the permission string from
            // the current flags in auMAuthTypes, and the current time zone is stored with it.
            // isTemplate is then passed through so the presenter can tell a template save from a
            // permission save.
            if(auMShareAuth == null){
                BCLLog.e("auMShareAuth == null");
                return;
            }

            if(mPresenter != null){
                String selectAuthTypes = mPresenter.getSelectAuthTypes(auMAuthTypes);//重新获取选中的权限
                auMShareAuth.setShareAuth(selectAuthTypes);
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());

                if(mPresenter != null){
                    mPresenter.onSavePermissions(isTemplate, auMShareAuth);
                }
            }

        }
    }

    @Override
    protected void onDetach() {

    }

}
