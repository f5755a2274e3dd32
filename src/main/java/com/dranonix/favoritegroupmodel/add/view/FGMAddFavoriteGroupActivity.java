/*
 * Screen for creating or editing a favorite group: when the intent carries a GroupInfo it edits
 * that group, otherwise it builds a new one. The chosen channels live in chooseChannelList, which
 * is filled from the group, replaced by the result of FGMChooseDeviceActivity and shown in a
 * drag-sortable list. The name comes back from FGMEditGroupNameActivity. Both child screens answer
 * with result code 100, which onActivityResult checks before reading their extras. Saving and
 * deleting go through the presenter, whose success callbacks return result code 100 with the group
 * position and close the screen.
 */
package com.dranonix.favoritegroupmodel.add.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.add.adapter.FGMSelectedDeviceListAdapter;
import com.dranonix.favoritegroupmodel.add.adapter.FgmItemTouchCallBack;
import com.dranonix.favoritegroupmodel.add.constract.FGMAddFavoriteGroupContract;
import com.dranonix.favoritegroupmodel.add.presenter.FGMAddFavoriteGroupPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：新增编辑收藏夹分组
 */
public class FGMAddFavoriteGroupActivity
    extends BaseActivity
    implements FGMAddFavoriteGroupContract.View, View.OnClickListener,
    FGMSelectedDeviceListAdapter.Listener
{
    /**
     * Group being edited, or null when adding; its presence switches the title, the delete button
     * and whether saving reuses an existing object.
     */
    private GroupInfo mGroupInfo;
    /**
     * Index of the group in the caller's list; -1 when the extra is absent, and then it is not
     * sent back on success.
     */
    private int position;
    private FGMAddFavoriteGroupPresenter presenter;

    /**
     * The request codes tell the two child screens apart in onActivityResult; both success codes
     * are 100, matching setResult(100) in FGMChooseDeviceActivity and FGMEditGroupNameActivity.
     */
    private int requestChooseDevice = 3000;
    private int resultChooseDeviceSuccess = 100;
    private int requestEditName = 3002;

    private int resultEditNameSuccess = 100;

    //成员变量
    private TextView tvChooseDevice; //选择设备
    private TextView tvGroupName; //分组名称
    private TextView tvDelete;  //删除此分组
    private RecyclerView rvDeviceList;   //已选择设备RecyclerView
    private FgmItemTouchCallBack fgmItemTouchCallBack;
    private ItemTouchHelper deviceItemTouchHelper;
    private FGMSelectedDeviceListAdapter selectedDeviceListAdapter;
    private TextView tvSort;   //设备排序
    /**
     * Last name accepted by setGroupName; editGroupName sends it to the editor when it is not
     * empty.
     */
    private String mGroupName;  //分组名称
    private AssAlertDialog deleteDialog;

    @Override
    protected void initVariables() {
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        position = getIntent().getIntExtra("position",-1);
    }

    @Override
    protected void initPresenter() {
        presenter = new FGMAddFavoriteGroupPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fgm_activity_add_favorite_group;
    }

    @Override
    protected void addListener() {
        // tvDelete and tvSort are assigned in initView, so this must run after it or these calls
        // throw a NullPointerException.
        tvDelete.setOnClickListener(this);
        // Tapping the background of the name row opens the name editor.
        findViewById(R.id.v_bg_1).setOnClickListener(this);
        tvSort.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        String add = BCLStringUtils.getString(R.string.fgm_add_group);
        String edit = BCLStringUtils.getString(R.string.fgm_edit_group);

        String title = add;
        if (null != mGroupInfo){
            title = edit;
        }

        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(title);
        tvChooseDevice = findViewById(R.id.tv_choose_device);
        tvChooseDevice.setOnClickListener(this);

        TextView tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        tvGroupName = findViewById(R.id.tv_group_name);

        tvDelete = findViewById(R.id.tv_delete);

        rvDeviceList = findViewById(R.id.rv_list);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        selectedDeviceListAdapter = new FGMSelectedDeviceListAdapter();
        // Shown while the adapter has no items, such as for a new group before any channel is
        // chosen.
        selectedDeviceListAdapter.setEmptyView(R.layout.fgm_layout_selected_device_list_empty,rvDeviceList);
        selectedDeviceListAdapter.setListener(this);
        rvDeviceList.setAdapter(selectedDeviceListAdapter);
        //视频通道拖拽
        fgmItemTouchCallBack = new FgmItemTouchCallBack(selectedDeviceListAdapter);
        deviceItemTouchHelper = new ItemTouchHelper(fgmItemTouchCallBack);
        deviceItemTouchHelper.attachToRecyclerView(rvDeviceList);
        tvSort = findViewById(R.id.tv_sort);
    }

    @Override
    protected void loadData() {
        if(null == presenter){
            return;
        }
        // In add mode there is nothing to delete, so the button is hidden but still takes its
        // space.
        if (mGroupInfo == null) {
            tvDelete.setVisibility(View.INVISIBLE);
        }

        if(null != mGroupInfo){
            // Runs only in edit mode, before the group's channels are copied into the working
            // list.
            presenter.resetGroupChannels(mGroupInfo);
            //设置设备的列表
            setSelectedDevice(mGroupInfo.getGroup_channels());

            String groupName = mGroupInfo.getGroup_name();
            if (!TextUtils.isEmpty(groupName)){
                setGroupName(groupName);
            }else{
                // An empty stored name is replaced by the default text, which then also becomes
                // mGroupName.
                setGroupName(BCLStringUtils.getString(R.string.fgm_group_name_default));
            }
        }
    }

    /**
     * Working copy of the selected channels; it stays null until setSelectedDevice first runs,
     * which in add mode happens only after the chooser returns a result.
     */
    private ArrayList<GroupChannel> chooseChannelList;

    //设置设备的列表
    private void setSelectedDevice(List<GroupChannel> selectedList) {
        if(null == chooseChannelList){
            chooseChannelList = new ArrayList<>();
        }
        chooseChannelList.clear();

        if(null != selectedList && selectedList.size() > 0){
            chooseChannelList.addAll(selectedList);
        }

        if(null != selectedDeviceListAdapter){
            selectedDeviceListAdapter.setNewData(chooseChannelList);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_choose_device){//选择设备
            chooseDevice();
        }else if(v.getId() == R.id.tv_save){
            saveGroupInfo();
        }else if(v.getId() == R.id.tv_delete){
            showDeleteGroupInfoDialog();
        }else if(v.getId() == R.id.v_bg_1){

            editGroupName();

        }else if(v.getId() == R.id.tv_sort){

            changeSortState();

        }else if(v.getId() == R.id.ll_back){
            finish();
        }
    }

    //改变排序状态
    private void changeSortState(){
        if(null == selectedDeviceListAdapter){
            return ;
        }
        if(null == fgmItemTouchCallBack){
            return ;
        }
        // The adapter's sort flag is the source of truth: turning sort mode on enables dragging
        // and shows the done label, and turning it off disables dragging and restores the sort
        // label.
        boolean tempIsSort = !selectedDeviceListAdapter.isSort();
        if(tempIsSort){
            fgmItemTouchCallBack.setCanMove(true);
            tvSort.setText(BCLStringUtils.getString(R.string.fgm_sort_channel_done));
        }else{
            fgmItemTouchCallBack.setCanMove(false);
            tvSort.setText(BCLStringUtils.getString(R.string.fgm_sort_channel));
        }
        selectedDeviceListAdapter.setSort(tempIsSort);
    }

    //选择设备
    private void chooseDevice(){
        Intent intent = new Intent(this, FGMChooseDeviceActivity.class);
        // Sends the current selection so the chooser can pre-mark it; falls back to the group's
        // own channels when no working list exists yet, and sends null for a new group with
        // nothing chosen.
        ArrayList<GroupChannel> groupChannels = chooseChannelList;
        if(null == groupChannels){
            groupChannels = (null != mGroupInfo && null != mGroupInfo.getGroup_channels()) ? mGroupInfo.getGroup_channels() : null;
        }
        intent.putExtra("groupChannels",groupChannels);
        startActivityForResult(intent,requestChooseDevice);

        //每次进入选择页面后，将收藏夹排序按钮状态改为未排序
        if(null != selectedDeviceListAdapter && selectedDeviceListAdapter.isSort()){
            changeSortState();
        }

    }

    //修改分组名称
    private void editGroupName() {
        Intent intent = new Intent(this, FGMEditGroupNameActivity.class);
        String name = BCLStringUtils.getString(R.string.fgm_group_name_default);
        if (!TextUtils.isEmpty(mGroupName)){
            name = mGroupName;
        }else if (null != mGroupInfo && TextUtils.isEmpty(mGroupInfo.getGroup_name())){
            name = mGroupName;
        }
        intent.putExtra("name",name);
        startActivityForResult(intent,requestEditName);
    }

    //删除此分组
    private void showDeleteGroupInfoDialog(){
        // The dialog is built on first use and reused after that; only its OK button triggers
        // deletion.
        if(null == deleteDialog){
            deleteDialog  = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    deleteGroupInfo();
                }

                @Override
                public void onCancel() {

                }
            },BCLStringUtils.getString(R.string.fgm_delete_group));
        }
        deleteDialog.show();
    }

    //删除分组
    private void deleteGroupInfo() {
        // There is nothing to delete for a new group or one without an id.
        if(null == mGroupInfo){
            return ;
        }
        if(TextUtils.isEmpty(mGroupInfo.getGroup_id())){
            return ;
        }
        if(null != presenter){
            presenter.deleteGroupInfo(mGroupInfo.getGroup_id());
        }
    }

    //保存修改
    private void saveGroupInfo() {
        String groupName = tvGroupName.getText().toString();
        // An empty label blocks saving with a toast.
        if (TextUtils.isEmpty(groupName)){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_name_wrong));
            return;
        }
        // In edit mode the original mGroupInfo object is changed in place, so its name and
        // channels are overwritten before the presenter reports success.
        GroupInfo tempGroupInfo = mGroupInfo;
        if(null == tempGroupInfo){
            tempGroupInfo = new GroupInfo();
        }
        tempGroupInfo.setGroup_name(groupName);

        // Channels are sorted by index before being stored and the use count is the list size; a
        // missing or empty selection saves an empty list with count 0.
        if(null != chooseChannelList && chooseChannelList.size() != 0){
            reSortChannelList();
            tempGroupInfo.setGroup_channels(chooseChannelList);
            tempGroupInfo.setUse_count(chooseChannelList.size());
        }else{
            tempGroupInfo.setGroup_channels(new ArrayList<GroupChannel>());
            tempGroupInfo.setUse_count(0);
        }

        if(null != presenter){
            presenter.saveGroupInfo(tempGroupInfo);
        }
    }

    //给分组列表内的通道进行排序
    private void reSortChannelList(){
        if(null == chooseChannelList){
            return ;
        }
        // Ascending by getIndex, so channels with indices 3, 1, 2 are stored as 1, 2, 3.
        Collections.sort(chooseChannelList,new Comparator<GroupChannel>(){
            @Override
            public int compare(GroupChannel u1,GroupChannel u2){
                return u1.getIndex() - u2.getIndex();
            }
        });
    }

    //获取value回传数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 from the chooser is used; missing data, extras or "channels" leave
        // the current selection unchanged.
        if(requestCode == requestChooseDevice && resultCode==resultChooseDeviceSuccess){

            if(null == data){
                return ;
            }
            Bundle extras = data.getExtras();
            if(null == extras){
                return ;
            }
            ArrayList<GroupChannel> selectedList = (ArrayList<GroupChannel>) extras.getSerializable("channels");
            if(null == selectedList){
                return ;
            }
            //设置设备的列表
            setSelectedDevice(selectedList);

        }else if(requestCode == requestEditName && resultCode==resultEditNameSuccess){
            if (null == data) {
                return;
            }
            // An empty name from the editor is ignored, so the current name stays.
            String name = data.getStringExtra("name");
            if (TextUtils.isEmpty(name)){
                return;
            }
            setGroupName(name);
        }

    }

    //设置组名
    private void setGroupName(String name) {
        // Empty names are ignored, so mGroupName and the label keep their previous value.
        if (TextUtils.isEmpty(name)) return;
        mGroupName = name;
        tvGroupName.setText(name);
    }

    //保存收藏夹分组成功
    @Override
    public void onSaveGroupSuccess(GroupInfo groupInfo) {
        // A null group is ignored and the screen stays open.
        if(null == groupInfo){
            return ;
        }
        Intent intent = new Intent();
        intent.putExtra("groupInfo",groupInfo);
        if (position != -1){
            intent.putExtra("position",position);
        }
        //发布通知，刷新收藏页面列表
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
        setResult(100,intent);
        finish();
    }

    //保存收藏夹分组失败
    @Override
    public void onSaveGroupFailed() {
    }

    //删除此分组成功
    @Override
    public void onDeleteSuccess() {
        // Deletion returns result 100 with at most the position and no groupInfo extra.
        Intent intent = new Intent();
        if (position != -1){
            intent.putExtra("position",position);
        }
        setResult(100,intent);
        finish();
    }

    //移除已选择的通道
    @Override
    public void onRemoveSelectedChannel(GroupChannel channel) {
        if(null == channel){
            return ;
        }
        if(null == chooseChannelList){
            return ;
        }
        // List.remove(Object) drops the first entry equal to the channel, and does nothing if
        // there is none.
        chooseChannelList.remove(channel);
    }

    @Override
    public void onPositionChange(GroupChannel originChannel, GroupChannel toChannel) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
