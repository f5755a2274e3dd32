/*
 * An Android screen that edits which weekdays and time periods a share authorization covers. The
 * authorization comes in as the intent extra "auMShareAuth" and goes back to the caller with
 * result code RESULT_TIME. initVariables reads the extra and loadData has the presenter fill
 * dayList and timeList from it. loadData also sets the full-time and custom-time switches and
 * binds timeList to the period list. Clicks change the switches, the days and the periods until
 * save validates them and writes shareDay and shareTime back. addListener and loadData use the
 * views found in initView, so they rely on it having run first.
 */
package com.braleria.sharetimeset.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.R;
import com.braleria.common.TimeSelectPicker;
import com.braleria.shareauthset.view.SMShareAuthSetViewActivity;
import com.braleria.sharetimeset.contract.SMShareTimeSetViewContract;
import com.braleria.sharetimeset.presenter.SMShareTimeSetViewPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 分享授权时间设置
 */
public class SMShareTimeSetViewActivity extends BaseActivity implements SMShareTimeSetViewContract.SMShareTimeSetView, View.OnClickListener {
    /**
     * presenter
     */
    private SMShareTimeSetViewPresenter mPresenter;
    /**
     * view init
     */
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private RelativeLayout rlFullTimeEnable;
    private AssSwitchButton asbFullTimeEnable;
    private LinearLayout llCustomTimeEnable;
    private RelativeLayout rlCustomTimeEnable;
    private AssSwitchButton asbCustomTimeEnable;
    private LinearLayout llCustomTimeContent;
    private LinearLayout llWeekMon;
    private TextView tvWeekMonNum;
    private TextView tvWeekMonEn;
    private LinearLayout llWeekTue;
    private TextView tvWeekTueNum;
    private TextView tvWeekTueEn;
    private LinearLayout llWeekWed;
    private TextView tvWeekWedNum;
    private TextView tvWeekWedEn;
    private LinearLayout llWeekThu;
    private TextView tvWeekThuNum;
    private TextView tvWeekThuEn;
    private LinearLayout llWeekFri;
    private TextView tvWeekFriNum;
    private TextView tvWeekFriEn;
    private LinearLayout llWeekSta;
    private TextView tvWeekStaNum;
    private TextView tvWeekStaEn;
    private LinearLayout llWeekWee;
    private TextView tvWeekWeeNum;
    private TextView tvWeekWeeEn;
    private LinearLayout llAddCustomTime;
    private LinearLayout llDeleteCustomTime;
    private RecyclerView rvCustomTime;
    private BaseQuickAdapter<AuMAuthTime, BaseViewHolder> timeBaseQuickAdapter;
    private TextView tvSave;
    /**
     * data init
     */
    private AuMShareAuth auMShareAuth;
    /**
     * Selected weekday numbers, from 1 for the first cell to 7 for the last; the presenter fills
     * it in loadData, and onClickDay toggles entries in it.
     */
    private ArrayList<Integer> dayList = new ArrayList<>();
    /**
     * Time periods shown in the list; the code adds and removes items here and then only calls
     * notifyDataSetChanged, so it relies on the adapter showing this same list object.
     */
    private ArrayList<AuMAuthTime> timeList = new ArrayList<>();
    /**
     * Most periods allowed; with 6 already in timeList the add button only shows a toast ending in
     * 6.
     */
    private final int timeLimit = 6;
    /**
     * Number of names the localized weekday array must have before refreshSelectWeek uses it
     * instead of the fixed English abbreviations.
     */
    private final int weekLength = 7;

    /**
     * When there is no intent, auMShareAuth stays null, so loadData returns early and save only
     * logs.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
        } else {
            // The same key is used when the edited object is returned in the save branch of
            // onClick.
            auMShareAuth = intent.getParcelableExtra("auMShareAuth");
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMShareTimeSetViewPresenter(this, this);
    }

    @Override
    protected void addListener() {
        // Every clickable row goes to onClick, which picks the action from the view id.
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
        return R.layout.sm_activity_share_time_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        rlBack = findViewById(R.id.btn_tb_left);
        rlFullTimeEnable = findViewById(R.id.rl_full_time_enable);
        asbFullTimeEnable = findViewById(R.id.asb_full_time_enable);
        llCustomTimeEnable = findViewById(R.id.ll_custom_time_enable);
        rlCustomTimeEnable = findViewById(R.id.rl_custom_time_enable);
        asbCustomTimeEnable = findViewById(R.id.asb_custom_time_enable);
        llCustomTimeContent = findViewById(R.id.ll_custom_time_content);
        llWeekMon = findViewById(R.id.ll_week_mon);
        tvWeekMonNum = findViewById(R.id.tv_week_mon_num);
        tvWeekMonEn = findViewById(R.id.tv_week_mon_en);
        llWeekTue = findViewById(R.id.ll_week_tue);
        tvWeekTueNum = findViewById(R.id.tv_week_tue_num);
        tvWeekTueEn = findViewById(R.id.tv_week_tue_en);
        llWeekWed = findViewById(R.id.ll_week_wed);
        tvWeekWedNum = findViewById(R.id.tv_week_wed_num);
        tvWeekWedEn = findViewById(R.id.tv_week_wed_en);
        llWeekThu = findViewById(R.id.ll_week_thu);
        tvWeekThuNum = findViewById(R.id.tv_week_thu_num);
        tvWeekThuEn = findViewById(R.id.tv_week_thu_en);
        llWeekFri = findViewById(R.id.ll_week_fri);
        tvWeekFriNum = findViewById(R.id.tv_week_fri_num);
        tvWeekFriEn = findViewById(R.id.tv_week_fri_en);
        llWeekSta = findViewById(R.id.ll_week_sta);
        tvWeekStaNum = findViewById(R.id.tv_week_sta_num);
        tvWeekStaEn = findViewById(R.id.tv_week_sta_en);
        llWeekWee = findViewById(R.id.ll_week_wee);
        tvWeekWeeNum = findViewById(R.id.tv_week_wee_num);
        tvWeekWeeEn = findViewById(R.id.tv_week_wee_en);
        llAddCustomTime = findViewById(R.id.ll_add_custom_time);
        llDeleteCustomTime = findViewById(R.id.ll_delete_custom_time);
        rvCustomTime = findViewById(R.id.rv_custom_time);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        // Without an authorization nothing below runs: the title, week row and list stay unset and
        // timeBaseQuickAdapter stays null, which is why later code checks it before calling
        // notifyDataSetChanged.
        if (auMShareAuth == null) {
            BCLLog.e("auMAuthType == null");
            return;
        }
        if (mPresenter != null) {
            // The presenter must fill dayList and timeList here, before refreshSelectWeek and
            // setNewData read them.
            mPresenter.initSelectDayTime(auMShareAuth, dayList, timeList);
            if (mPresenter.isFullTime(auMShareAuth)) {
                // onClickFullTime toggles, so this turns full time on only if the switch starts
                // off; it then unchecks custom time and hides both custom sections.
                onClickFullTime();
            } else {
                // With no stored time the custom section starts off and hidden, and the full-time
                // switch keeps its layout state.
                if (TextUtils.isEmpty(auMShareAuth.getShareTime())) {
                    asbCustomTimeEnable.setChecked(false);
                    llCustomTimeContent.setVisibility(View.GONE);
                } else {
                    asbCustomTimeEnable.setChecked(true);
                    asbFullTimeEnable.setChecked(false);
                    llCustomTimeContent.setVisibility(View.VISIBLE);
                }
            }
        }
        tvTitle.setText(BCLStringUtils.getString(R.string.sm_share_permissions));
        // Highlights the weekday cells for the days the presenter put in dayList.
        refreshSelectWeek();
        rvCustomTime.setLayoutManager(new LinearLayoutManager(this));
        rvCustomTime.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 0.5dp gap above each row serves as the divider between periods.
                outRect.top = SizeUtils.dp2px(0.5f);
            }
        });
        (timeBaseQuickAdapter = new BaseQuickAdapter<AuMAuthTime, BaseViewHolder>(R.layout.sm_item_time_select) {
            // Binds one period row: the icon shows the selection flag, and the label is the period
            // title followed by the row's 1-based position, so the third row gets the title plus
            // 3. The time text is set only when it is not empty.
            @Override
            protected void convert(BaseViewHolder baseViewHolder, AuMAuthTime item) {
                if (item == null) {
                    BCLLog.e("item == null");
                    return;
                }
                if (item.isSelect()) {
                    baseViewHolder.setImageResource(R.id.iv_auth_time_select, R.drawable.sm_share_set_time_select);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_auth_time_select, R.drawable.sm_share_set_time_normal);
                }
                baseViewHolder.setText(R.id.tv_auth_time_content, BCLStringUtils.format("%s%d", BCLStringUtils.getString(R.string.sm_share_time_period), baseViewHolder.getAdapterPosition() + 1));
                if (!TextUtils.isEmpty(item.getTime())) {
                    baseViewHolder.setText(R.id.tv_auth_time_value, item.getTime());
                }
                // Registers the select icon and the change area so child clicks reach the listener
                // set below.
                baseViewHolder.addOnClickListener(R.id.iv_auth_time_select, R.id.rl_auth_time_change);
            }
        }).bindToRecyclerView(rvCustomTime);
        // Hands timeList itself to the adapter, so later changes to timeList show up after a
        // refresh.
        timeBaseQuickAdapter.setNewData(timeList);
        rvCustomTime.setAdapter(timeBaseQuickAdapter);
        timeBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AuMAuthTime> adapterData = adapter.getData();
                // A click can carry a position that the data no longer has, for example right
                // after a delete, so such clicks are dropped.
                if (adapterData == null || adapterData.size() <= position) {
                    BCLLog.e("adapterData == null || adapterData.size() <= position");
                    return;
                }
                AuMAuthTime auMAuthTime = adapterData.get(position);
                if (auMAuthTime == null) {
                    BCLLog.e("auMAuthTime == null");
                    return;
                }
                int id = view.getId();
                if (id == R.id.iv_auth_time_select) {
                    // Flips the selection flag that the delete button later uses to choose which
                    // periods to remove.
                    auMAuthTime.setSelect(!auMAuthTime.isSelect());
                    if (timeBaseQuickAdapter != null) {
                        timeBaseQuickAdapter.notifyDataSetChanged();
                    }
                } else if (id == R.id.rl_auth_time_change) {
                    // Splits the shown period text into start and end so the picker opens at the
                    // current values. A null from the picker is replaced by an empty string before
                    // it is passed back in.
                    String oldStartTime = TimeSelectPicker.getInstance().getStartTimeByShow(auMAuthTime.getTime());
                    if (oldStartTime == null) {
                        oldStartTime = "";
                    }
                    String oldEndTime = TimeSelectPicker.getInstance().getEndTimeByShow(auMAuthTime.getTime());
                    if (oldEndTime == null) {
                        oldEndTime = "";
                    }
                    TimeSelectPicker.getInstance().showSelectTimePicker(SMShareTimeSetViewActivity.this, oldStartTime, oldEndTime, new TimeSelectPicker.OnGetTimeCallBack() {
                        @Override
                        public void OnGetTime(String startTime, String endTime) {
                            // When checkEndMoreThanStart rejects the pair, a toast is shown and
                            // the period keeps its old time.
                            if (!TimeSelectPicker.getInstance().checkEndMoreThanStart(startTime, endTime)) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_time_time_error));
                                return;
                            }
                            // The picked start and end are joined back into the shown form and
                            // stored on the same item, so timeList changes without a new object.
                            String showTime = TimeSelectPicker.getInstance().getShowTimeByStartEndTime(startTime, endTime);
                            auMAuthTime.setTime(showTime);
                            if (timeBaseQuickAdapter != null) {
                                timeBaseQuickAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * refresh week
     */
    private void refreshSelectWeek() {
        // For each of the seven cells, the cell is selected and its two labels use the theme color
        // when dayList holds that day's number; otherwise it is unselected and uses
        // colorTextTitle333. The number label is the day number, and the name comes from the array
        // at index day minus 1, or from a fixed abbreviation when the array does not have 7
        // entries. For dayList [1, 3], only the first and third cells are highlighted.
        String[] weekNameArray = BCLStringUtils.getStringArray(R.array.sm_week_array);
        // The guard comes after the string array is read, so a null dayList still costs that
        // lookup but leaves all cells unchanged.
        if (dayList == null) {
            BCLLog.e("dayList == null");
            return;
        }
        if (dayList.contains(1)) {
            llWeekMon.setSelected(true);
            tvWeekMonNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekMonEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekMon.setSelected(false);
            tvWeekMonNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekMonEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        // The number label is rewritten on every refresh, even though it never changes.
        tvWeekMonNum.setText(String.valueOf(1));
        if (weekNameArray.length == weekLength) {
            tvWeekMonEn.setText(weekNameArray[0]);
        } else {
            tvWeekMonEn.setText("Mon");
        }
        if (dayList.contains(2)) {
            llWeekTue.setSelected(true);
            tvWeekTueNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekTueEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekTue.setSelected(false);
            tvWeekTueNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekTueEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekTueNum.setText(String.valueOf(2));
        if (weekNameArray.length == weekLength) {
            tvWeekTueEn.setText(weekNameArray[1]);
        } else {
            tvWeekTueEn.setText("Tue");
        }
        if (dayList.contains(3)) {
            llWeekWed.setSelected(true);
            tvWeekWedNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekWedEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekWed.setSelected(false);
            tvWeekWedNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekWedEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekWedNum.setText(String.valueOf(3));
        if (weekNameArray.length == weekLength) {
            tvWeekWedEn.setText(weekNameArray[2]);
        } else {
            tvWeekWedEn.setText("Wed");
        }
        if (dayList.contains(4)) {
            llWeekThu.setSelected(true);
            tvWeekThuNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekThuEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekThu.setSelected(false);
            tvWeekThuNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekThuEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekThuNum.setText(String.valueOf(4));
        if (weekNameArray.length == weekLength) {
            tvWeekThuEn.setText(weekNameArray[3]);
        } else {
            tvWeekThuEn.setText("Thu");
        }
        if (dayList.contains(5)) {
            llWeekFri.setSelected(true);
            tvWeekFriNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekFriEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekFri.setSelected(false);
            tvWeekFriNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekFriEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekFriNum.setText(String.valueOf(5));
        if (weekNameArray.length == weekLength) {
            tvWeekFriEn.setText(weekNameArray[4]);
        } else {
            tvWeekFriEn.setText("Fri");
        }
        if (dayList.contains(6)) {
            llWeekSta.setSelected(true);
            tvWeekStaNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekStaEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekSta.setSelected(false);
            tvWeekStaNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekStaEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekStaNum.setText(String.valueOf(6));
        if (weekNameArray.length == weekLength) {
            tvWeekStaEn.setText(weekNameArray[5]);
        } else {
            tvWeekStaEn.setText("Sta");
        }
        if (dayList.contains(7)) {
            llWeekWee.setSelected(true);
            tvWeekWeeNum.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvWeekWeeEn.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            llWeekWee.setSelected(false);
            tvWeekWeeNum.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            tvWeekWeeEn.setTextColor(getResources().getColor(R.color.colorTextTitle333));
        }
        tvWeekWeeNum.setText(String.valueOf(7));
        if (weekNameArray.length == weekLength) {
            tvWeekWeeEn.setText(weekNameArray[6]);
        } else {
            tvWeekWeeEn.setText("Sun");
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each view id to its action. The weekday cells pass numbers 1 to 7 in display order,
        // and the same numbers are stored in dayList.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_full_time_enable) {
            onClickFullTime();
        } else if (id == R.id.rl_custom_time_enable) {
            onClickCustomTime();
        } else if (id == R.id.ll_week_mon) {
            onClickDay(1);
        } else if (id == R.id.ll_week_tue) {
            onClickDay(2);
        } else if (id == R.id.ll_week_wed) {
            onClickDay(3);
        } else if (id == R.id.ll_week_thu) {
            onClickDay(4);
        } else if (id == R.id.ll_week_fri) {
            onClickDay(5);
        } else if (id == R.id.ll_week_sta) {
            onClickDay(6);
        } else if (id == R.id.ll_week_wee) {
            onClickDay(7);
        } else if (id == R.id.ll_add_custom_time) {
            // Adds a period set to 00:00~00:00 and unselected at the end of the list, so it takes
            // the next number label; the user sets its real range through the change area.
            if (timeList == null) {
                BCLLog.e("timeList == null");
                return;
            }
            if (timeList.size() >= timeLimit) {
                ToastUtils.showShort(BCLStringUtils.format("%s%d", BCLStringUtils.getString(R.string.sm_share_set_time_limit), timeLimit));
                return;
            }
            AuMAuthTime auMAuthTime = new AuMAuthTime();
            auMAuthTime.setTime("00:00~00:00");
            auMAuthTime.setSelect(false);
            timeList.add(auMAuthTime);
            if (timeBaseQuickAdapter != null) {
                timeBaseQuickAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.ll_delete_custom_time) {
            if (mPresenter == null || timeList == null) {
                BCLLog.e("mPresenter == null || timeList == null");
                return;
            }
            // The presenter returns the selected periods only to tell whether any exist; with
            // none, the user is told to select one and nothing is removed.
            List<AuMAuthTime> selectAuMAuthTimes = mPresenter.getSelectAuthTimes(timeList);
            if (selectAuMAuthTimes == null || selectAuMAuthTimes.isEmpty()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_please_select_period));
            } else {
                // Every selected period is removed through the iterator, because removing from
                // timeList inside a for-each loop over it would throw
                // ConcurrentModificationException.
                Iterator<AuMAuthTime> iterator = timeList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isSelect()) {
                        iterator.remove();
                    }
                }
                if (timeBaseQuickAdapter != null) {
                    timeBaseQuickAdapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.tv_save) {
            // Save works in three stages: custom mode needs at least one day and one period, then
            // the periods must not overlap, and only then are shareDay and shareTime written.
            if (auMShareAuth == null || dayList == null || timeList == null) {
                BCLLog.e("auMShareAuth == null || dayList == null || timeList == null");
                return;
            }
            // The empty checks apply only in custom mode; with full time on, or with both switches
            // off, empty lists do not block saving.
            if (!asbFullTimeEnable.isChecked() && asbCustomTimeEnable.isChecked()) {
                if (dayList.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_please_select_day));
                    return;
                } else if (timeList.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_please_add_period));
                    return;
                }
            }
            // The overlap check applies to timeList only in custom mode. The returned text
            // is put in front of the overlap message.
            String overlappingString = TimeSelectPicker.getInstance().checkAllTimeOverlapping(timeList);
            if (!asbFullTimeEnable.isChecked() && asbCustomTimeEnable.isChecked() && !TextUtils.isEmpty(overlappingString)) {
                ToastUtils.showShort(BCLStringUtils.format("%s%s", overlappingString, BCLStringUtils.getString(R.string.sm_share_all_time_overlapping)));
                return;
            }
            // Full time stores all seven days with 00:00~00:00. Custom time stores dayList and
            // timeList as joined by TimeSelectPicker. With both switches off, both values are
            // stored as empty strings.
            if (asbFullTimeEnable.isChecked()) {
                auMShareAuth.setShareDay("1,2,3,4,5,6,7");
                auMShareAuth.setShareTime("00:00~00:00");
            } else if (asbCustomTimeEnable.isChecked()) {
                auMShareAuth.setShareDay(TimeSelectPicker.getInstance().getShareDay(dayList));
                auMShareAuth.setShareTime(TimeSelectPicker.getInstance().getShareTime(timeList));
            } else if (!asbFullTimeEnable.isChecked() && !asbCustomTimeEnable.isChecked()) {
                auMShareAuth.setShareDay("");
                auMShareAuth.setShareTime("");
            }
            Intent intent = new Intent();
            // The object is returned under the same key it came in with, paired with the result
            // code the calling activity defines, and then this screen closes.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            setResult(SMShareAuthSetViewActivity.RESULT_TIME, intent);
            finish();
        }
    }

    /**
     * 点击星期
     *
     * @param day
     */
    private void onClickDay(int day) {
        // Toggles one day and redraws all seven cells from dayList.
        if (dayList == null) {
            BCLLog.e("dayList == null");
            return;
        }
        if (dayList.contains(day)) {
            // The Integer cast makes remove work by value; with a plain int, day 7 would be taken
            // as list index 7.
            dayList.remove((Integer) day);
        } else {
            dayList.add(day);
        }
        refreshSelectWeek();
    }

    /**
     * 点击全周期
     */
    private void onClickFullTime() {
        // Turning full time off turns custom time on and shows both custom sections. Turning it on
        // turns custom time off and hides both, so after this call the two switches are never both
        // on.
        if (asbFullTimeEnable.isChecked()) {
            asbFullTimeEnable.setChecked(false);
            asbCustomTimeEnable.setChecked(true);
            llCustomTimeEnable.setVisibility(View.VISIBLE);
            llCustomTimeContent.setVisibility(View.VISIBLE);
        } else {
            asbFullTimeEnable.setChecked(true);
            asbCustomTimeEnable.setChecked(false);
            llCustomTimeEnable.setVisibility(View.GONE);
            llCustomTimeContent.setVisibility(View.GONE);
        }
    }

    /**
     * 点击自定义时间段
     */
    private void onClickCustomTime() {
        // Turning custom time off hides only its content and leaves full time off, so both
        // switches can be off, and save then clears the days and times. Turning it on forces full
        // time off. The custom toggle row's visibility is not changed here.
        if (asbCustomTimeEnable.isChecked()) {
            asbCustomTimeEnable.setChecked(false);
            llCustomTimeContent.setVisibility(View.GONE);
        } else {
            asbCustomTimeEnable.setChecked(true);
            asbFullTimeEnable.setChecked(false);
            llCustomTimeContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its link to this view when the base class detaches.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }
}
