/*
 * Lets the user edit the time window of the share authorization received in the "auMShareAuth"
 * intent extra, and sends it back with RESULT_TIME. There are three modes: full time, custom
 * weekdays with up to six periods, or neither. initVariables reads the extra. initView binds the
 * views, which loadData, addListener and the click handlers use without null checks. loadData has
 * the presenter fill dayList and timeList, sets the switches, paints the weekday chips and binds
 * timeList to the period list. Clicks toggle days, add or delete periods and edit a period through
 * TimeSelectPicker. Save checks the input, writes shareDay and shareTime back onto the same object
 * and finishes.
 */
package com.belrotor.sharetimeset.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrotor.R;
import com.belrotor.common.TimeSelectPicker;
import com.belrotor.shareauthset.view.DMShareAuthSetViewActivity;
import com.braleria.sharetimeset.contract.SMShareTimeSetViewContract;
import com.braleria.sharetimeset.presenter.SMShareTimeSetViewPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 授权管理-时间设置
 */
public class DMShareTimeSetViewActivity extends BaseActivity implements SMShareTimeSetViewContract.SMShareTimeSetView, View.OnClickListener {

    /**
     * Number and short-label text views for the seven weekday chips; refreshSelectWeek repaints
     * them, with the Sta and Wee chips standing for days 6 and 7.
     */
    private TextView tvTitle,tvWeekMonNum,tvWeekMonEn,tvWeekTueNum,tvWeekTueEn,tvWeekWedNum,tvWeekWedEn;
    private TextView tvWeekThuNum,tvWeekThuEn,tvWeekFriNum,tvWeekFriEn,tvWeekStaNum,tvWeekStaEn,tvWeekWeeNum,tvWeekWeeEn,tvSave;
    private RelativeLayout rlBack,rlFullTimeEnable,rlCustomTimeEnable;
    /**
     * The checked state of these two switches, not dayList or timeList, decides which branch save
     * takes when writing the authorization.
     */
    private AssSwitchButton asbFullTimeEnable,asbCustomTimeEnable;
    private LinearLayout llCustomTimeEnable,llCustomTimeContent,llWeekMon,llWeekTue,llWeekWed,llWeekThu,llWeekFri;
    private LinearLayout llWeekSta,llWeekWee,llAddCustomTime,llDeleteCustomTime;
    private RecyclerView rvCustomTime;
    //授权管理
    private AuMShareAuth auMShareAuth;
    /**
     * Created in initPresenter; loadData and the delete handler check it for null before use.
     */
    private SMShareTimeSetViewPresenter mPresenter;
    //星期范围 1-7
    private ArrayList<Integer>dayList=new ArrayList<>();
    //授权时间段
    private ArrayList<AuMAuthTime> timeList=new ArrayList<>();
    // 时间段数量限制
    private final int timeLimit=6;
    /**
     * Built in loadData with timeList as its data; add, delete and picker edits change the rows
     * and then call notifyDataSetChanged to redraw.
     */
    private BaseQuickAdapter<AuMAuthTime, BaseViewHolder> timeBaseQuickAdapter;

    @Override
    protected void onDetach() {
    }

    @Override
    protected void initVariables() {
        // With no intent or no extra, auMShareAuth stays null, so loadData returns before binding
        // anything and save only logs.
        Intent intent=getIntent();
        if (intent==null){
            BCLLog.e("intent == null");
            return;
        }
        // The key must match the one the caller puts in and the one save writes back with
        // putExtra.
        auMShareAuth=intent.getParcelableExtra("auMShareAuth");
    }

    @Override
    protected void initPresenter() {
        mPresenter=new SMShareTimeSetViewPresenter(this,this);
    }

    @Override
    protected void addListener() {
        // All of these route to onClick, which dispatches on view id; the period rows' own buttons
        // are handled by the adapter's child-click listener instead.
        rlBack.setOnClickListener(this);
        rlFullTimeEnable.setOnClickListener(this);
        rlCustomTimeEnable.setOnClickListener(this);
        llWeekMon.setOnClickListener(this);
        llWeekTue.setOnClickListener(this);
        llWeekWed.setOnClickListener(this);
        llWeekThu.setOnClickListener(this);
        llWeekFri.setOnClickListener(this);
        llWeekSta.setOnClickListener(this);
        llWeekWee.setOnClickListener(this);
        llAddCustomTime.setOnClickListener(this);
        llDeleteCustomTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_activity_share_time_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before loadData and addListener, because both dereference these fields
        // directly.
        tvTitle=findViewById(R.id.tv_tb_title);
        rlBack=findViewById(R.id.btn_tb_left);
        rlFullTimeEnable=findViewById(R.id.rl_full_time_enable);
        asbFullTimeEnable=findViewById(R.id.asb_full_time_enable);
        llCustomTimeEnable=findViewById(R.id.ll_custom_time_enable);
        rlCustomTimeEnable=findViewById(R.id.rl_custom_time_enable);
        asbCustomTimeEnable=findViewById(R.id.asb_custom_time_enable);
        llCustomTimeContent=findViewById(R.id.ll_custom_time_content);
        llWeekMon=findViewById(R.id.ll_week_mon);
        tvWeekMonNum=findViewById(R.id.tv_week_mon_num);
        tvWeekMonEn=findViewById(R.id.tv_week_mon_en);
        llWeekTue=findViewById(R.id.ll_week_tue);
        tvWeekTueNum=findViewById(R.id.tv_week_tue_num);
        tvWeekTueEn=findViewById(R.id.tv_week_tue_en);
        llWeekWed=findViewById(R.id.ll_week_wed);
        tvWeekWedNum=findViewById(R.id.tv_week_wed_num);
        tvWeekWedEn=findViewById(R.id.tv_week_wed_en);
        llWeekThu=findViewById(R.id.ll_week_thu);
        tvWeekThuNum=findViewById(R.id.tv_week_thu_num);
        tvWeekThuEn=findViewById(R.id.tv_week_thu_en);
        llWeekFri=findViewById(R.id.ll_week_fri);
        tvWeekFriNum=findViewById(R.id.tv_week_fri_num);
        tvWeekFriEn=findViewById(R.id.tv_week_fri_en);
        llWeekSta=findViewById(R.id.ll_week_sta);
        tvWeekStaNum=findViewById(R.id.tv_week_sta_num);
        tvWeekStaEn=findViewById(R.id.tv_week_sta_en);
        llWeekWee=findViewById(R.id.ll_week_wee);
        tvWeekWeeNum=findViewById(R.id.tv_week_wee_num);
        tvWeekWeeEn=findViewById(R.id.tv_week_wee_en);
        llAddCustomTime=findViewById(R.id.ll_add_custom_time);
        llDeleteCustomTime=findViewById(R.id.ll_delete_custom_time);
        rvCustomTime=findViewById(R.id.rv_custom_time);
        tvSave=findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        // Without an authorization the title, weekday chips and period list are left unset.
        if (auMShareAuth==null){
            BCLLog.e("auMAuthType == null");
            return;
        }
        if (mPresenter!=null){
            // dayList and timeList must be filled before refreshSelectWeek and setNewData below
            // use them. Both helpers after this toggle rather than set. If the full-time switch
            // starts unchecked, onClickFullTime checks it and hides the custom sections. If the
            // custom switch starts unchecked, onClickCustomTime checks it, unchecks full time and
            // shows the period content.
            mPresenter.initSelectDayTime(auMShareAuth,dayList,timeList);
            //权限时间控制
            if (mPresenter.isFullTime(auMShareAuth)){
                //全时段
                onClickFullTime();
            }else {
                //自定义
                onClickCustomTime();
            }
        }
        tvTitle.setText(R.string.dm_share_permissions);
        // Paints the chips from the dayList just filled by the presenter.
        refreshSelectWeek();
        //配置时间段
        rvCustomTime.setLayoutManager(new LinearLayoutManager(DMShareTimeSetViewActivity.this));
        // Gives every row a 10dp top gap, the first row included, since the offset does not depend
        // on position.
        rvCustomTime.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top= SizeUtils.dp2px(10);
            }
        });
        timeBaseQuickAdapter =new BaseQuickAdapter<AuMAuthTime, BaseViewHolder>(R.layout.dm_item_time_select) {
            @Override
            protected void convert(BaseViewHolder helper, AuMAuthTime item) {
                // The row label is the period text plus adapter position + 1. After the first of
                // three rows is deleted, the remaining rows read 1 and 2. The time text is set
                // only when the item's time is non-empty.
                if (item==null){
                    BCLLog.e("item == null");
                    return;
                }
                if (item.isSelect()){
                    helper.setImageResource(R.id.iv_auth_time_select, R.drawable.dm_share_set_time_select);
                }else {
                    helper.setImageResource(R.id.iv_auth_time_select,R.drawable.dm_share_set_time_normal);
                }
                //时间段
                helper.setText(R.id.tv_auth_time_content, String.format("%s%d",StringUtils.getString(R.string.dm_share_time_period),(helper.getAdapterPosition()+1)));
                //控制显示
                if (!TextUtils.isEmpty(item.getTime())){
                    //时间段显示
                    helper.setText(R.id.tv_auth_time_value,item.getTime());
                }
                //子控件点击
                helper.addOnClickListener(R.id.iv_auth_time_select,R.id.rl_auth_time_change);
            }
        };
        //设置适配器
        timeBaseQuickAdapter.bindToRecyclerView(rvCustomTime);
        //重新设置数据源
        timeBaseQuickAdapter.setNewData(timeList);
        rvCustomTime.setAdapter(timeBaseQuickAdapter);
        //item內容点击事件
        timeBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //adapterData
                ArrayList<AuMAuthTime> adapterData=(ArrayList<AuMAuthTime>)adapter.getData();
                // Guards against a click whose position is past the end of the current data.
                if (adapterData==null || adapterData.size()<=position){
                    BCLLog.e("adapterData == null || adapterData.size() <= position");
                    return;
                }
                //auMAuthTime
                AuMAuthTime auMAuthTime=adapterData.get(position);
                if (auMAuthTime==null){
                    BCLLog.e("auMAuthTime == null");
                    return;
                }
                //view id
                int id=view.getId();
                // The check icon only flips the row's select flag; rows are removed later by the
                // delete button, which drops every selected row.
                if (id==R.id.iv_auth_time_select){
                    //选择状态切换
                    auMAuthTime.setSelect(!auMAuthTime.isSelect());
                    //通知刷新界面
                    if (timeBaseQuickAdapter!=null){
                        timeBaseQuickAdapter.notifyDataSetChanged();
                    }
                }else if (id==R.id.rl_auth_time_change){
                    //获取显示时间段的开始和结束时间
                    String startTime=TimeSelectPicker.getInstance().getStartTimeByShow(auMAuthTime.getTime());
                    // The picker helpers may return null for the stored time text; null is
                    // replaced with an empty string before it is passed to showSelectTimePicker.
                    if (startTime==null){
                        startTime="";
                    }
                    String endTime=TimeSelectPicker.getInstance().getEndTimeByShow(auMAuthTime.getTime());
                    if (endTime==null){
                        endTime="";
                    }
                    //时间段界面展示
                    TimeSelectPicker.getInstance().showSelectTimePicker(DMShareTimeSetViewActivity.this, startTime, endTime, new TimeSelectPicker.OnGetTimeCallBack() {
                        @Override
                        public void OnGetTime(String startTime, String endTime) {
                            //判断结束时间和开始时间是否正确
                            if (!TimeSelectPicker.getInstance().checkEndMoreThanStart(startTime, endTime)){
                                // An end time not after the start time only shows a toast; the row
                                // keeps its previous time.
                                ToastUtils.showShort(R.string.dm_share_time_time_error);
                            }else {
                                //时间段设置
                                String timeByShow=TimeSelectPicker.getInstance().getShowTimeByStartEndTime(startTime,endTime);
                                // The new range is written onto the row's own object in place, so
                                // save later reads it from the list it serializes.
                                auMAuthTime.setTime(timeByShow);
                                //通知刷新界面
                                if (timeBaseQuickAdapter!=null){
                                    timeBaseQuickAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * @Description 刷新选择的星期
     */
    private void refreshSelectWeek(){
        // For each day 1 to 7: if dayList contains it, the chip gets the selected background and
        // white text; otherwise it gets the normal background and hint colour. Labels are
        // rewritten on every call.
        if (dayList==null){
            BCLLog.e("dayList == null");
            return;
        }
        //星期1
        if (dayList.contains(1)){
            llWeekMon.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekMonNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekMonEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekMon.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekMonNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekMonEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekMonNum.setText(String.valueOf(1));
        tvWeekMonEn.setText("Mon");
        //星期2
        if (dayList.contains(2)){
            llWeekTue.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekTueNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekTueEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekTue.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekTueNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekTueEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekTueNum.setText(String.valueOf(2));
        tvWeekTueEn.setText("Tue");
        //星期3
        if (dayList.contains(3)){
            llWeekWed.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekWedNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekWedEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekWed.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekWedNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekWedEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekWedNum.setText(String.valueOf(3));
        tvWeekWedEn.setText("Wed");
        //星期4
        if (dayList.contains(4)){
            llWeekThu.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekThuNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekThuEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekThu.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekThuNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekThuEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekThuNum.setText(String.valueOf(4));
        tvWeekThuEn.setText("Thu");
        //星期5
        if (dayList.contains(5)){
            llWeekFri.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekFriNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekFriEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekFri.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekFriNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekFriEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekFriNum.setText(String.valueOf(5));
        tvWeekFriEn.setText("Fri");
        //星期6
        if (dayList.contains(6)){
            llWeekSta.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekStaNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekStaEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekSta.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekStaNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekStaEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekStaNum.setText(String.valueOf(6));
        tvWeekStaEn.setText("Sta");
        //星期7
        if (dayList.contains(7)){
            llWeekWee.setBackgroundResource(R.drawable.dm_select_week_select_bg);
            tvWeekWeeNum.setTextColor(getResources().getColor(R.color.white));
            tvWeekWeeEn.setTextColor(getResources().getColor(R.color.white));
        }else {
            llWeekWee.setBackgroundResource(R.drawable.dm_select_week_normal_bg);
            tvWeekWeeNum.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
            tvWeekWeeEn.setTextColor(getResources().getColor(R.color.dm_color_week_hint));
        }
        tvWeekWeeNum.setText(String.valueOf(7));
        tvWeekWeeEn.setText("Wee");
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Every view registered in addListener ends up in one branch here, matched by id.
        if (id == R.id.btn_tb_left) {
            finish();
        }else if (id==R.id.rl_full_time_enable){
            //全时段
            onClickFullTime();
        }else if (id==R.id.rl_custom_time_enable){
            //自定义时段
            onClickCustomTime();
        }else if (id==R.id.ll_week_mon){
            //星期1
            onClickDay(1);
        }else if (id==R.id.ll_week_tue){
            //星期2
            onClickDay(2);
        }else if (id==R.id.ll_week_wed){
            //星期3
            onClickDay(3);
        }else if (id==R.id.ll_week_thu){
            //星期4
            onClickDay(4);
        }else if (id==R.id.ll_week_fri){
            //星期5
            onClickDay(5);
        }else if (id==R.id.ll_week_sta){
            //星期6
            onClickDay(6);
        }else if (id==R.id.ll_week_wee){
            //星期7
            onClickDay(7);
        }else if (id==R.id.ll_add_custom_time){
            //增加
            if (timeList==null){
                BCLLog.e("timeList == null");
                return;
            }
            // With six periods already present, adding shows the limit text followed by the
            // number, for example "...6", and adds nothing.
            if (timeList.size()>=timeLimit){
                ToastUtils.showShort(String.format("%s%d", StringUtils.getString(R.string.dm_share_set_time_limit),timeLimit));
            }else {
                //增加时段
                AuMAuthTime auMAuthTime=new AuMAuthTime();
                // A new period starts at 00:00~00:00 and unselected, so delete will not remove it
                // until it is ticked.
                auMAuthTime.setTime("00:00~00:00");
                auMAuthTime.setSelect(false);
                timeList.add(auMAuthTime);
                if (timeBaseQuickAdapter!=null){
                    timeBaseQuickAdapter.notifyDataSetChanged();
                }
            }
        }else if (id==R.id.ll_delete_custom_time){
            //删除
            if (mPresenter!=null && timeList!=null){
                // The presenter is used only to tell whether any row is ticked. Removal goes
                // through the iterator, because removing from timeList inside a for-each loop
                // would throw ConcurrentModificationException.
                List<AuMAuthTime>selectTime=mPresenter.getSelectAuthTimes(timeList);
                if (selectTime==null || selectTime.isEmpty()){
                    ToastUtils.showShort(R.string.dm_share_please_select_period);
                }else {
                    Iterator<AuMAuthTime> iterator=timeList.iterator();
                    while (iterator.hasNext()){
                        AuMAuthTime item=iterator.next();
                        if (item.isSelect()){
                            iterator.remove();
                        }
                    }
                    if (timeBaseQuickAdapter!=null){
                        timeBaseQuickAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                BCLLog.e("mPresenter == null || timeList == null");
            }
        }else if (id==R.id.tv_save){
            //保存
            if (auMShareAuth==null || dayList==null || timeList==null){
                // These guards run before any switch is read.
                BCLLog.e("auMShareAuth == null || dayList == null || timeList == null");
                return;
            }
            //判断是否选择星期
            if (!timeList.isEmpty() && dayList.isEmpty()){
                // Days and periods must come together: periods with no day, or days (for example
                // {1,3}) with no period, are rejected. Both lists empty passes on to the switch
                // checks.
                ToastUtils.showShort(R.string.dm_share_please_select_day);
                return;
            }
            //判断是否设置时间
            if (!dayList.isEmpty() && timeList.isEmpty()){
                ToastUtils.showShort(R.string.dm_share_please_add_period);
                return;
            }
            //判断时间段重合
            String overlappingNumber=TimeSelectPicker.getInstance().checkAllTimeOverlapping(timeList);
            // Overlap is computed in every mode but only blocks saving when custom is on and full
            // time is off. The non-empty result is shown in front of the overlap message.
            if (!asbFullTimeEnable.isChecked() && asbCustomTimeEnable.isChecked() && !TextUtils.isEmpty(overlappingNumber)){
                ToastUtils.showShort(String.format("%s%s",overlappingNumber,StringUtils.getString(R.string.dm_share_all_time_overlapping)));
                return;
            }
            //设置时间范围
            if (asbFullTimeEnable.isChecked()){
                //全时段
                auMShareAuth.setShareDay("1,2,3,4,5,6,7");
                // Full time ignores dayList and timeList and writes all seven days with
                // 00:00~00:00. Custom joins the lists through the picker helpers. Both switches
                // off stores empty strings for day and time.
                auMShareAuth.setShareTime("00:00~00:00");
            }else if (asbCustomTimeEnable.isChecked()){
                //自定义时段
                auMShareAuth.setShareDay(TimeSelectPicker.getInstance().getShareDay(dayList));
                auMShareAuth.setShareTime(TimeSelectPicker.getInstance().getShareTime(timeList));
            }else if (!asbFullTimeEnable.isChecked() && !asbCustomTimeEnable.isChecked()){
                //清空
                auMShareAuth.setShareDay("");
                auMShareAuth.setShareTime("");
            }
            Intent intent = new Intent();
            // The same authorization object that came in is returned, under the same key, with the
            // RESULT_TIME code defined by DMShareAuthSetViewActivity.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            setResult(DMShareAuthSetViewActivity.RESULT_TIME, intent);
            finish();
        }
    }

    /**
     * @Description 选择星期
     * @param day 选择日期（1-7 星期一到星期天 范围）
     */
    private void onClickDay(int day) {
        // dayList is only ever changed here and by the presenter in loadData.
        if (dayList==null){
            BCLLog.e("dayList == null");
            return;
        }
        // Tapping a chip toggles its day; dayList holds each day at most once, in tap order.
        // remove(Integer.valueOf(day)) removes by value. remove(int) would treat day as an index,
        // so tapping day 7 with three entries would throw.
        if (dayList.contains(day)){
            //移除
            dayList.remove(Integer.valueOf(day));
        }else {
            //增加
            dayList.add(day);
        }
        // Repaints all seven chips rather than only the tapped one.
        refreshSelectWeek();
    }

    /**
     * @Description 控制全时段按钮点击
     */
    private void onClickFullTime() {
        // Turning full time off turns custom on and shows both custom sections. Turning it on
        // turns custom off and hides both, leaving dayList and timeList untouched for a later
        // switch back.
        if (asbFullTimeEnable.isChecked()) {
            asbFullTimeEnable.setChecked(false);
            //切换自定义时段
            asbCustomTimeEnable.setChecked(true);
            llCustomTimeEnable.setVisibility(View.VISIBLE);
            llCustomTimeContent.setVisibility(View.VISIBLE);
        }else {
            asbFullTimeEnable.setChecked(true);
            asbCustomTimeEnable.setChecked(false);
            llCustomTimeEnable.setVisibility(View.GONE);
            llCustomTimeContent.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 自定义时段
     */
    private void onClickCustomTime() {
        // Turning custom off hides only the period content and leaves full time off, so save then
        // clears the day and time. Turning custom on unchecks full time and shows the content, but
        // leaves llCustomTimeEnable's visibility as it was.
        if (asbCustomTimeEnable.isChecked()) {
            asbCustomTimeEnable.setChecked(false);
            llCustomTimeContent.setVisibility(View.GONE);
        }else {
            asbCustomTimeEnable.setChecked(true);
            //关闭全时段
            asbFullTimeEnable.setChecked(false);
            llCustomTimeContent.setVisibility(View.VISIBLE);
        }
    }
}
