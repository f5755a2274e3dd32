/*
 * Lets the user choose the server node to migrate the account to. loadData reads the node list for
 * the current area and marks the user's source node, adding it at the top if it is not listed. If
 * the user has a destination id, the mark moves to that node, and whichever node is then marked is
 * recorded as the current login node. Rows act as a single-choice list, and commit rejects an
 * empty choice or the current node before asking for confirmation and handing the node to the
 * presenter. The presenter calls back into showMigrateSuccessDialog, onClickBack and
 * finishActivity, and the success dialog saves the migrated device and asks the presenter to log
 * out.
 */
package com.bravobex.migrateserver.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravobex.R;
import com.bravobex.migrateserver.contract.MMSelectMigrateServerNodesContract;
import com.bravobex.migrateserver.presenter.MMSelectMigrateServerNodesPresenter;
import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.commonlibrary.business.mineModule.bean.MigrateServerBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 选择要迁移到的节点
 */
public class MMSelectMigrateServerNodesActivity extends BaseActivity implements MMSelectMigrateServerNodesContract.SelectMigrateServerNodesView, View.OnClickListener {

    //----------------------------------------------------- view cells start ---------------------------------------
    private RecyclerView rvNodesSelect;
    //----------------------------------------------------- view cells end ---------------------------------------
    //----------------------------------------------------- vars start ---------------------------------------
    private MMSelectMigrateServerNodesPresenter presenter;
    /**
     * Shared by the loading steps, the row click handler, the adapter and the commit check. Each
     * bean's select flag holds the choice, and a row click leaves the tapped bean as the only
     * selected non-null entry.
     */
    private ArrayList<MigrateServerBean> migrateServerBeans = new ArrayList<>();
    private BaseQuickAdapter<MigrateServerBean, BaseViewHolder> migrateServerQuickAdapter;
    /**
     * Node id of the first selected bean once loading is done. It is the listed destination node
     * when the user has a non-empty destination id, otherwise the source node. It is empty when
     * nothing ends up selected, for example when a destination id is set but not listed. It is
     * fixed at load time, not updated by row clicks.
     */
    private String currLoginRegionId;
    //----------------------------------------------------- vars end ---------------------------------------
    //----------------------------------------------------- tool bar start ---------------------------------------
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    //----------------------------------------------------- tool bar end ---------------------------------------
    private TextView tvCommit;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new MMSelectMigrateServerNodesPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_select_migrate_server_nodes;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        rvNodesSelect = findViewById(R.id.rv_nodes_select);
        tvCommit = findViewById(R.id.tv_commit);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_migrate_server));
        migrateServerQuickAdapter = new MigrateServerQuickAdapter(R.layout.item_migrate_server_quick);
        rvNodesSelect.setLayoutManager(new LinearLayoutManager(this));
        migrateServerQuickAdapter.bindToRecyclerView(rvNodesSelect);
        migrateServerQuickAdapter.setEmptyView(R.layout.common_no_data);
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig != null) {
            // Replaced only when an area config exists; otherwise the empty list from the field
            // initializer stays and the adapter shows its no-data view.
            migrateServerBeans = AppUtils.getMigrateServerNodesList(this, areaConfig.getDomainAbbreviation());
        }
        // Order matters: the source mark is set first so a destination id can override it, and the
        // current id is read only after both steps. Example: with src "A" not in [B, C] and no
        // dst, the list becomes [A selected, B, C] and the current id is "A". With dst "C", A is
        // cleared, C is selected and the current id is "C".
        addSrcRegion();
        selectDstRegion();
        currLoginRegionId = getCurrLoginRegionId();
        migrateServerQuickAdapter.setNewData(migrateServerBeans);
        rvNodesSelect.setAdapter(migrateServerQuickAdapter);
    }

    /**
     * 添加原始region到列表中
     */
    private void addSrcRegion() {
        if (migrateServerBeans == null) {
            BCLLog.e("migrateServerBeans == null");
            return;
        }
        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String srcRegionId = userInfo.getSrcRegionId();
        MigrateServerBean tempBean = null;
        boolean hasFind = false;
        // Scans the whole list, skipping null entries; if several entries share the source id, the
        // last match is the one marked.
        for (int i = 0; i < migrateServerBeans.size(); i++) {
            MigrateServerBean item = migrateServerBeans.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getNodeId(), srcRegionId)) {
                tempBean = item;
                hasFind = true;
            }
        }
        // An empty source id changes nothing. A missing node is inserted at the top already
        // selected, while a found node is selected without clearing any other flags.
        if (!TextUtils.isEmpty(srcRegionId)) {
            if (!hasFind) {
                migrateServerBeans.add(0, new MigrateServerBean(srcRegionId, true));
            } else {
                if (tempBean != null) {
                    tempBean.setSelect(true);
                }
            }
        }
    }

    /**
     * 选中目标的服务器
     */
    private void selectDstRegion() {
        if (migrateServerBeans == null) {
            BCLLog.e("migrateServerBeans == null");
            return;
        }
        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String dstRegionId = userInfo.getDstRegionId();
        // With an empty destination id, the existing marks, including the source mark, are kept.
        // Otherwise every non-null bean is reset, so only beans whose id matches stay selected.
        if (!TextUtils.isEmpty(dstRegionId)) {
            for (int i = 0; i < migrateServerBeans.size(); i++) {
                MigrateServerBean bean = migrateServerBeans.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.getNodeId(), dstRegionId)) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
    }

    /**
     * 获取当前登录所在的region id
     */
    private String getCurrLoginRegionId() {
        if (migrateServerBeans == null) {
            return "";
        }
        for (int i = 0; i < migrateServerBeans.size(); i++) {
            MigrateServerBean bean = migrateServerBeans.get(i);
            if (bean == null) {
                continue;
            }
            // Returns the first selected bean's id, so list order decides if several beans are
            // marked.
            if (bean.isSelect()) {
                return bean.getNodeId();
            }

        }
        return "";
    }

    /**
     * Draws each node as a row with its id, with an extra label on the user's source node and a
     * selected or normal icon.
     */
    @SuppressLint("SetTextI18n")
    public class MigrateServerQuickAdapter extends BaseQuickAdapter<MigrateServerBean, BaseViewHolder> {

        public MigrateServerQuickAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, MigrateServerBean item) {
            if (item == null) {
                BCLLog.e("item == null");
                return;
            }
            User userInfo = LoginUtils.getUserInfo(MMSelectMigrateServerNodesActivity.this);
            // User info is read again on each bind, so the source label reflects the stored login
            // data at that moment.
            if (userInfo != null && TextUtils.equals(userInfo.getSrcRegionId(), item.getNodeId())) {
                holder.setText(R.id.tv_node, BCLStringUtils.getString(R.string.mm_migrate_node) + item.getNodeId() + BCLStringUtils.getString(R.string.mm_migrate_normal));
            } else {
                holder.setText(R.id.tv_node, BCLStringUtils.getString(R.string.mm_migrate_node) + item.getNodeId());
            }
            if (item.isSelect()) {
                holder.setImageResource(R.id.iv_node_select, R.drawable.mm_migrate_server_select);
            } else {
                holder.setImageResource(R.id.iv_node_select, R.drawable.mm_migrate_server_normal);
            }
            // The listener captures this row's bean and compares by reference, so only that object
            // is selected even if another bean has the same node id. notifyDataSetChanged then
            // redraws every row's icon.
            holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (migrateServerBeans == null) {
                        return;
                    }
                    for (MigrateServerBean item1 : migrateServerBeans) {
                        if (item1 == null) {
                            continue;
                        }
                        if (item1 == item) {
                            item1.setSelect(true);
                        } else {
                            item1.setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    private AssOneBtnDialog migrateSuccessDialog;

    @Override
    public void showMigrateSuccessDialog(MigrateProgressBean migrateProgressBean) {
        // Any earlier success dialog is dismissed first, so repeated callbacks do not stack
        // dialogs.
        dismissMigrateSuccessDialog();
        migrateSuccessDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // With a null progress bean, OK saves nothing and skips the logout.
                if (migrateProgressBean == null) {
                    return;
                }
                LoginUtils.saveMigrateDevice(migrateProgressBean);
                if (presenter != null) {
                    presenter.logoutUserAndJump();
                }
            }
        }, BCLStringUtils.getString(R.string.mm_migrate_success_worn));
        migrateSuccessDialog.show();
    }

    @Override
    public void onClickBack() {
        // While the presenter reports a migration in progress, leaving needs confirmation, and the
        // dialog's positive action finishes the activity. Otherwise back finishes at once.
        if (presenter != null && presenter.isMigrating()) {
            // Created once and reused; the title and button text are set again each time it is
            // shown.
            if (migratingBackDialog == null) {
                migratingBackDialog = new CommomDialog(this, R.style.dialog);
                migratingBackDialog.setCancelable(false);
                migratingBackDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        finish();
                    }
                });
            }
            migratingBackDialog.show();
            migratingBackDialog.setTitle(BCLStringUtils.getString(R.string.mm_migrating_back_worn));
            migratingBackDialog.setPositiveName(BCLStringUtils.getString(R.string.mm_exist_migrate));
        } else {
            finish();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void dismissMigrateSuccessDialog() {
        if (migrateSuccessDialog != null) {
            migrateSuccessDialog.dismiss();
        }
    }

    /**
     * Both dialogs are dismissed when the view detaches, so neither stays open past the screen.
     */
    @Override
    protected void onDetach() {
        dismissMigrateWornDialog();
        dismissMigrateSuccessDialog();
    }

    /**
     * 获取选中的迁移服务器类
     */
    private MigrateServerBean getSelectMigrateServerBean() {
        // Returns the first selected non-null bean, or null when nothing is selected; the commit
        // handler reports null with a toast.
        if (migrateServerBeans == null) {
            return null;
        }
        for (MigrateServerBean item : migrateServerBeans) {
            if (item == null || !item.isSelect()) {
                continue;
            }
            return item;
        }
        return null;
    }

    /**
     * Confirmation step: only OK starts the migration, passing the bean chosen at commit time, and
     * cancel does nothing.
     */
    private void showMigrateWornDialog(MigrateServerBean warnMigrateServerBean) {
        dismissMigrateWornDialog();
        migrateWornDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return;
                }
                presenter.startServerNodeMigrate(warnMigrateServerBean);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.mm_migrate_notice_title), BCLStringUtils.getString(R.string.mm_migrate_notice));
        migrateWornDialog.show();
    }

    private AssAlertDialog migrateWornDialog;
    private CommomDialog migratingBackDialog;

    /**
     * Unlike the success dialog, this reference is also cleared, so a later call skips the
     * dismiss.
     */
    private void dismissMigrateWornDialog() {
        if (migrateWornDialog != null) {
            migrateWornDialog.dismiss();
            migrateWornDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.tv_commit) {
            // Commit checks in order: a node must be selected, it must differ from the current
            // login node, and only then is the confirmation shown.
            MigrateServerBean selectMigrateServerBean = getSelectMigrateServerBean();
            if (selectMigrateServerBean == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_select_migrate_node));
                return;
            }
            // Compares against the id recorded at load time, so picking the node the account is
            // already on shows a toast instead of migrating.
            if (TextUtils.equals(currLoginRegionId, selectMigrateServerBean.getNodeId())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_has_select_migrate_node));
                return;
            }
            showMigrateWornDialog(selectMigrateServerBean);
        }
    }
}
