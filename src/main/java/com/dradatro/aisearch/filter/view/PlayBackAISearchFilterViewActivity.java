/*
 * Shows a filter screen for AI picture search on one host's recordings. The user picks channels, a
 * time range and attribute options for a face, body or vehicle search, and the screen returns the
 * result as a SmartPicQueryCondition. The condition that arrives in the launching Intent is first
 * unpacked into selection flags, set on Channel objects and on PBMSearchObjectBean option lists
 * that the grid adapters show and change in place. Presenter callbacks hide the body or vehicle
 * attribute sections the host does not report. Saving reads the flags back into condition entries
 * and returns them with RESULT_OK. Resetting selects every channel, today and the option named by
 * pbm_common_all.
 */
package com.dradatro.aisearch.filter.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CLTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.aisearch.filter.PBMAISearchFilterDelegate;
import com.dradatro.aisearch.filter.PBMSearchObjectBean;
import com.dradatro.aisearch.filter.contract.PBMAISearchFilterContract;
import com.dradatro.aisearch.filter.presenter.PBMAISearchFilterPresenter;
import com.dradatro.aisearch.filter.util.AISearchDataInitializer;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 筛选界面
 */
public class PlayBackAISearchFilterViewActivity extends BaseActivity
        implements View.OnClickListener, PBMAISearchFilterDelegate, PBMAISearchFilterContract.view {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvAllSelect;
    private TextView tvReset, tvSave;
    private TextView tvStartTime, tvEndTime;
    /**
     * Holds the face name filter. Its text is written into the condition's namePlate field, which
     * the vehicle search also uses for the plate number in etCarNum.
     */
    private StringEditText etFacePropertyName;
    private StringEditText etCarNum;

    /* 数据 */
    private PBMAISearchFilterPresenter presenter;
    /**
     * Replaced by the host's channel list in loadData. Channel selection has no separate set: it
     * lives in each Channel's select flag, which the channel adapter, the select-all button and
     * getSelectChannelNums all read and write.
     */
    private List<Channel> channelData = new ArrayList<>();
    /**
     * Each option list holds the beans filled by AISearchDataInitializer. A bean's selected flag
     * is the only record of the user's choice. The adapters get these same list instances, so
     * changing a flag and then notifying the adapter is enough to refresh the grid.
     */
    private List<PBMSearchObjectBean> eventData = new ArrayList<>();
    private List<PBMSearchObjectBean> genderData = new ArrayList<>();
    private List<PBMSearchObjectBean> ageData = new ArrayList<>();
    private List<PBMSearchObjectBean> temperatureData = new ArrayList<>();
    private List<PBMSearchObjectBean> timeFilterData = new ArrayList<>();
    /**
     * Compared by exact string in loadData, onclickSave and resetFilters against "Face", "shape"
     * and "Vehicle". Any other value, including null, shows no attribute section and saves an
     * empty condition list.
     */
    private String searchType;// 筛选的类型：脸/人体/车
    /**
     * Identifies the host whose channels are listed. It is also passed to the presenter to ask
     * which body or vehicle attributes that host supports.
     */
    private String hostId;
    /**
     * These expand flags all start false, so every collapsible grid first opens trimmed to two
     * rows. Each arrow click flips the matching flag and lays out its grid again.
     */
    private boolean isChannelExpanded = false;
    private boolean isCarTypeExpanded = false;
    private boolean isCarColorExpanded = false;
    /**
     * Created on the first time-field tap and reused afterwards. Only its title and delegate are
     * replaced on each later tap.
     */
    private CLTimeSelectorByFileManager clTimeSelectorByFileManager;

    private List<PBMSearchObjectBean> hatData = new ArrayList<>();
    private List<PBMSearchObjectBean> hairstyleData = new ArrayList<>();
    private List<PBMSearchObjectBean> carryingThingsData = new ArrayList<>();
    private List<PBMSearchObjectBean> topColorData = new ArrayList<>();
    private List<PBMSearchObjectBean> topTypeData = new ArrayList<>();
    private List<PBMSearchObjectBean> bottomColorData = new ArrayList<>();
    private List<PBMSearchObjectBean> bottomTypeData = new ArrayList<>();
    private List<PBMSearchObjectBean> cyclingTypeData = new ArrayList<>();
    private List<PBMSearchObjectBean> glassesData = new ArrayList<>();
    private List<PBMSearchObjectBean> maskData = new ArrayList<>();
    private List<PBMSearchObjectBean> backpackData = new ArrayList<>();
    private List<PBMSearchObjectBean> carPlateColorData = new ArrayList<>();
    private List<PBMSearchObjectBean> carTypeData = new ArrayList<>();
    private List<PBMSearchObjectBean> licensePlateTypeData = new ArrayList<>();
    private List<PBMSearchObjectBean> carColorData = new ArrayList<>();
    private List<PBMSearchObjectBean> carBrandData = new ArrayList<>();
    private List<PBMSearchObjectBean> blackWhitePlateData = new ArrayList<>();
    private List<PBMSearchObjectBean> nonMotorizedData = new ArrayList<>();
    private List<PBMSearchObjectBean> carDirectionData = new ArrayList<>();

    /**
     * Comes from the Intent and may be null. The restore methods read it to preselect options.
     * onclickSave creates a new one when it is null, overwrites its fields and puts the same
     * object back in the result Intent.
     */
    private SmartPicQueryCondition smartPicQueryCondition;

    private RecyclerView rvChannelList;
    private RecyclerView tvTimeFilterList;
    private RecyclerView rvEventTypeList;
    private RecyclerView rvGenderList;
    private RecyclerView rvAgeList;
    private RecyclerView rvTemperatureList;
    /**
     * These four adapters are kept as fields so updateAllAdapters can notify them directly. The
     * other attribute grids keep their adapters only as locals and are reached later through
     * RecyclerView.getAdapter().
     */
    private PMAISearchFilterAdapter eventTypeAdapter;
    private PMAISearchFilterAdapter ageAdapter;
    private LinearLayout llGender;
    private LinearLayout llAge;
    private LinearLayout llChannalSelect;

    private ImageView ivAllSelect;
    private ImageView ivExpandChannels;
    private ImageView ivExpandCarType;
    private ImageView ivExpandCarColor;
    private ImageView ivExpandCarBrand;
    private ImageView ivExpandCarPlateType;
    private ImageView ivExpandTopColor;
    private ImageView ivExpandLowerColor;
    private boolean isCarBrandExpanded;
    private boolean isCarPlateTypeExpanded;
    /**
     * Only onclickSave sets these two fields, right before it validates and stores them. They are
     * separate from the same-named locals in initTimeSelection.
     */
    private String startTime;
    private String endTime;
    private LinearLayout llCustomTime;
    private PMSearchChannelAdapter channelAdapter;
    private PMAISearchFilterAdapter timeFilterAdapter;
    private LinearLayout llFaceAttribute;
    private RelativeLayout llFaceAttributeName;
    private LinearLayout llEventType;
    private LinearLayout llTemperature;
    private LinearLayout llHumanBodyAttribute;
    private LinearLayout llHat;
    private LinearLayout llHairstyle;
    private LinearLayout llCarryingThings;
    private LinearLayout llTopColor;
    private LinearLayout llTopType;
    private LinearLayout llBottomColor;
    private LinearLayout llBottomType;
    private LinearLayout llCyclingType;
    private LinearLayout llGlasses;
    private LinearLayout llMask;
    private LinearLayout llKnapsack;
    private RecyclerView rvHatList;
    private RecyclerView rvHairstyleList;
    private RecyclerView rvCarryingThingsList;
    private RecyclerView rvTopColorList;
    private RecyclerView rvTopTypeList;
    private RecyclerView rvBottomColorList;
    private RecyclerView rvBottomTypeList;
    private RecyclerView rvCyclingTypeList;
    private RecyclerView rvGlassesList;
    private RecyclerView rvMaskList;
    private RecyclerView rvBackpackList;
    private LinearLayout llCarAttribute;
    private LinearLayout llCarNum;
    private LinearLayout llBlackWhiteCarNum;
    private LinearLayout llCarType;
    private LinearLayout llCarPlateType;
    private LinearLayout llCarColor;
    private LinearLayout llLicensePlateColor;
    private LinearLayout llCarBrand;
    private LinearLayout llNonMotorized;
    private LinearLayout llCarDirection;
    private RecyclerView rvBlackWhiteCarNum;
    private RecyclerView rvCarTypeList;
    private RecyclerView rvCarPlateTypeList;
    private RecyclerView rvCarColorList;
    private RecyclerView rvLicensePlateColorList;
    private RecyclerView rvCarBrandList;
    private RecyclerView rvNonMotorizedList;
    private RecyclerView rvCarDirectionList;
    private boolean isTopColorExpanded;
    private boolean isLowerColorExpanded;
    private PMAISearchFilterAdapter genderAdapter;
    private PMAISearchFilterAdapter temperatureAdapter;

    /**
     * Reads the search type, the host id and the prior condition. loadData relies on all three, so
     * this must run before it.
     */
    @Override
    protected void initVariables() {
        // When no Intent is present, all three fields stay null. loadData then lists no channels,
        // selects today and shows no attribute section.
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("searchType");
            hostId = intent.getStringExtra("hostId");
            smartPicQueryCondition = (SmartPicQueryCondition) intent.getSerializableExtra("smartPicQueryCondition");
        }

    }

    @Override
    protected void addListener() {
        // Only toolbar, time, reset, save, select-all and expand controls get click listeners
        // here. Taps on grid options go through the adapters' delegates, which are set when each
        // adapter is created.
        rlBack.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llChannalSelect.setOnClickListener(this);
        ivExpandChannels.setOnClickListener(this);
        ivExpandCarType.setOnClickListener(this);
        ivExpandCarColor.setOnClickListener(this);
        ivExpandCarBrand.setOnClickListener(this);
        ivExpandCarPlateType.setOnClickListener(this);
        ivExpandTopColor.setOnClickListener(this);
        ivExpandLowerColor.setOnClickListener(this);

    }


    @Override
    protected void initPresenter() {
        // The view passes itself both as context and as the contract view, so the presenter's
        // query results come back through refreshHumanBodyQueryTypeDisplay and
        // refreshCarQueryType.
        this.presenter = new PBMAISearchFilterPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.pm_activity_play_back_aisearch_filter_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds all views and fields from the layout. Every later method uses these fields, so
        // this must run before addListener and loadData.
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.pbm_filter));
        tvReset = findViewById(R.id.tv_reset);
        tvSave = findViewById(R.id.tv_save);

        llFaceAttribute = findViewById(R.id.ll_face_attribute);
        llFaceAttributeName = findViewById(R.id.ll_face_attribute_name);
        llEventType = findViewById(R.id.ll_event_type);
        rvChannelList = findViewById(R.id.rv_channel_list);
        tvTimeFilterList = findViewById(R.id.rv_time_filter_list);
        rvEventTypeList = findViewById(R.id.rv_event_type_list);
        rvGenderList = findViewById(R.id.rv_gender_list);
        rvAgeList = findViewById(R.id.rv_age_list);

        tvAllSelect = findViewById(R.id.tv_all_select);
        ivAllSelect = findViewById(R.id.iv_channel_select);
        llChannalSelect = findViewById(R.id.ll_channel_select);
        ivExpandChannels = findViewById(R.id.iv_expand_channels);
        ivExpandCarType = findViewById(R.id.iv_expand_car_type);
        ivExpandCarColor = findViewById(R.id.iv_expand_car_color);
        ivExpandCarBrand = findViewById(R.id.iv_expand_car_brand);
        ivExpandCarPlateType = findViewById(R.id.iv_expand_car_plate_type);
        ivExpandTopColor = findViewById(R.id.iv_expand_top_color);
        ivExpandLowerColor = findViewById(R.id.iv_expand_lower_color);

        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        llCustomTime = findViewById(R.id.ll_custom_time);

        etFacePropertyName = findViewById(R.id.et_face_property_name);
        rvTemperatureList = findViewById(R.id.rv_temperature_list);

        llGender = findViewById(R.id.ll_gender);
        llAge = findViewById(R.id.ll_age);
        llGlasses = findViewById(R.id.ll_glasses);
        llMask = findViewById(R.id.ll_mask);
        llTemperature = findViewById(R.id.ll_temperature);

        llHumanBodyAttribute = findViewById(R.id.ll_human_body_attribute);
        llHat = findViewById(R.id.ll_hat);
        llHairstyle = findViewById(R.id.ll_hairstyle);
        llCarryingThings = findViewById(R.id.ll_carrying_things);
        llTopColor = findViewById(R.id.ll_top_color);
        llTopType = findViewById(R.id.ll_top_type);
        llBottomColor = findViewById(R.id.ll_bottom_color);
        llBottomType = findViewById(R.id.ll_bottom_type);
        llCyclingType = findViewById(R.id.ll_cycling_type);


        rvHatList = findViewById(R.id.rv_hat_list);
        rvHairstyleList = findViewById(R.id.rv_hairstyle_list);
        rvCarryingThingsList = findViewById(R.id.rv_carrying_things_list);
        rvTopColorList = findViewById(R.id.rv_top_color_list);
        rvTopTypeList = findViewById(R.id.rv_top_type_list);
        rvBottomColorList = findViewById(R.id.rv_bottom_color_list);
        rvBottomTypeList = findViewById(R.id.rv_bottom_type_list);
        rvCyclingTypeList = findViewById(R.id.rv_cycling_type_list);
        rvGlassesList = findViewById(R.id.rv_glasses_list);
        rvMaskList = findViewById(R.id.rv_mask_list);
        rvBackpackList = findViewById(R.id.rv_backpack_list);
        llKnapsack = findViewById(R.id.ll_knapsack_attribute);
        llCarAttribute = findViewById(R.id.ll_car_attribute);
        llCarNum = findViewById(R.id.ll_car_num);
        etCarNum = findViewById(R.id.et_car_num);
        llBlackWhiteCarNum = findViewById(R.id.ll_black_white_car_num);
        llCarType = findViewById(R.id.ll_car_type);
        llCarPlateType = findViewById(R.id.ll_license_plate_type);
        llCarColor = findViewById(R.id.ll_car_color);
        llLicensePlateColor = findViewById(R.id.ll_license_plate_color);
        llCarBrand = findViewById(R.id.ll_car_brand);
        llNonMotorized = findViewById(R.id.ll_non_motorized);
        llCarDirection = findViewById(R.id.ll_car_direction);

        rvBlackWhiteCarNum = findViewById(R.id.rv_black_white_car_num);
        rvCarTypeList = findViewById(R.id.rv_car_type_list);
        rvCarPlateTypeList = findViewById(R.id.rv_car_plate_type_list);
        rvCarColorList = findViewById(R.id.rv_car_color_list);
        rvLicensePlateColorList = findViewById(R.id.rv_license_plate_color_list);
        rvCarBrandList = findViewById(R.id.rv_car_brand_list);
        rvNonMotorizedList = findViewById(R.id.rv_non_motorized_list);
        rvCarDirectionList = findViewById(R.id.rv_car_direction_list);

        // Filters each edit to the plate number field. Returning an empty string from an Android
        // InputFilter drops the inserted text, and returning null keeps it unchanged. So only text
        // that CheckInput.checkNum accepts can be typed or pasted.
        etCarNum.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!(CheckInput.checkNum(source.toString()))) {// 输入不合法时拦截
                    return "";
                }
                return null;
            }
        }});
    }


    /**
     * Builds every list and adapter, then shows the sections for searchType. Lists are filled and
     * preselected before their adapters are created, so the first bind already shows the restored
     * choices.
     */
    @Override
    protected void loadData() {
        // 列表数据初始化
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            channelData = host.getChannels();
        }

        // Must come after channelData is loaded, because it marks flags on those Channel objects.
        // It must also come before the channel adapter is created.
        initChannelSelection();
        // The time options have to exist before initTimeSelection runs, because that method
        // selects a bean by matching its display name.
        AISearchDataInitializer.initTimeFilterData(timeFilterData);
        initTimeSelection();


        channelAdapter = new PMSearchChannelAdapter(this, channelData);
        channelAdapter.setDelegate(this);
        // Every grid uses four columns. calculateTwoRowsHeight reads this span count to decide
        // which items make up the first two rows.
        rvChannelList.setLayoutManager(new GridLayoutManager(this, 4));
        rvChannelList.setAdapter(channelAdapter);

        timeFilterAdapter = new PMAISearchFilterAdapter(this, timeFilterData);
        timeFilterAdapter.setDelegate(this);
        tvTimeFilterList.setLayoutManager(new GridLayoutManager(this, 4));
        tvTimeFilterList.setAdapter(timeFilterAdapter);

        // 根据展开状态设置通道列表高度
        updateChannelListVisibility(rvChannelList, isChannelExpanded);

        //脸和人体的属性特征
        if (TextUtils.equals(searchType, "Face") || TextUtils.equals(searchType, "shape")) {
            initFaceAttributeData();
            initFaceOnlyAttributeSelection();
            initFaceAndBodyAttributeDate();
            initFaceAndBodyAttributeSelection();
            // Besides filling the body lists, this applies the body selections and builds the body
            // grids. The glasses and mask grids are built there as well, so a face search sets
            // them up too.
            initHumanBodyAttributeData();
            setupFaceRecyclerViews();

        }
        //人脸属性
        if (TextUtils.equals(searchType, "Face")) {
            // Face search shows the face-only name, event type and temperature rows and hides the
            // body and vehicle sections.
            llHumanBodyAttribute.setVisibility(View.GONE);
            llKnapsack.setVisibility(View.GONE);
            llFaceAttributeName.setVisibility(View.VISIBLE);
            llCarAttribute.setVisibility(View.GONE);
            llFaceAttribute.setVisibility(View.VISIBLE);
            llEventType.setVisibility(View.VISIBLE);

            llTemperature.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(searchType, "shape")) {
            //人体属性
            llHumanBodyAttribute.setVisibility(View.VISIBLE);
            llFaceAttributeName.setVisibility(View.GONE);
            llCarAttribute.setVisibility(View.GONE);
            llFaceAttribute.setVisibility(View.VISIBLE);
            llEventType.setVisibility(View.GONE);
            llTemperature.setVisibility(View.GONE);

            if (presenter != null) {
                // Answered through refreshHumanBodyQueryTypeDisplay, which can hide
                // llFaceAttribute and llHumanBodyAttribute again when the host returns no types.
                presenter.getHumanBodyQueryType(hostId);
            }

        } else if (TextUtils.equals(searchType, "Vehicle")) {
            //车辆
            //车的属性特征
            initCarAttributeData();
            initVehicleAttributeSelection();
            llCarAttribute.setVisibility(View.VISIBLE);

            llFaceAttribute.setVisibility(View.GONE);
            llEventType.setVisibility(View.GONE);
            setupCarRecyclerViews();

            if (presenter != null) {
                // The reply arrives in refreshCarQueryType, which shows or hides each car row by
                // key.
                presenter.getCarQueryType(hostId);
            }
        }
    }


    /**
     * Fills the lists that face and body searches share. It must run before
     * initFaceAndBodyAttributeSelection marks their selected beans.
     */
    private void initFaceAndBodyAttributeDate() {
        AISearchDataInitializer.initFaceAttributeData(genderData, ageData);
        AISearchDataInitializer.initGlassesData(glassesData);
        AISearchDataInitializer.initMaskData(maskData);

    }

    /**
     * true means every channel is selected, so the button offers cancel with its icon and text.
     * false offers select-all. The onClick select-all branch and the channel adapter's delegate
     * both drive it.
     */
    private void setChannelSelectState(boolean isSelect) {
        ivAllSelect.setImageResource(isSelect ? R.drawable.pbm_cancel_multi_select : R.drawable.pm_filter_channel_select);
        tvAllSelect.setText(BCLStringUtils.getString(isSelect ? R.string.pbm_rm_public_cancel : R.string.pbm_rm_public_all));
    }

    /**
     * Fills the eight car option lists. initVehicleAttributeSelection needs them filled before it
     * can mark any bean.
     */
    private void initCarAttributeData() {
        AISearchDataInitializer.initCarAttributeData(blackWhitePlateData, carTypeData,
                carPlateColorData, carColorData, licensePlateTypeData, nonMotorizedData, carBrandData, carDirectionData);
    }

    /**
     * 通用的展开收起方法：展开时完整高度，收起时限制为2行高度
     *
     * @param recyclerView   操作的RV
     * @param isCurrExpanded 当前状态：是否展开
     */
    private void updateChannelListVisibility(RecyclerView recyclerView, boolean isCurrExpanded) {
        // Returns early when the grid has no layout manager. The cast also expects a
        // GridLayoutManager, which every setup method in this screen installs.
        if (recyclerView == null) return;

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        if (isCurrExpanded) {
            // 展开：设置为完整高度
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.requestLayout();

        } else {
            // 收起：适配为2行高度（延迟执行，确保测量）
            recyclerView.post(() -> {
                int twoRowsHeight = calculateTwoRowsHeight(recyclerView);
                // calculateTwoRowsHeight returns WRAP_CONTENT, a negative constant, for an empty
                // adapter, and can also return a sum of zeros. The positive check leaves the
                // height unchanged in both cases.
                if (twoRowsHeight > 0) {
                    recyclerView.getLayoutParams().height = twoRowsHeight;
                    recyclerView.requestLayout();
                }
            });
        }
    }

    /**
     * 计算 RecyclerView 显示 2 行的总高度
     * 核心：两行各自的最大高度之和 + 行间距 + 内边距
     */
    private int calculateTwoRowsHeight(RecyclerView recyclerView) {
        // Sums the tallest item of each of the first two rows, two 10dp gaps and the vertical
        // padding. Items are measured by binding them off-screen, so rows with tall items still
        // fit whole.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return ViewGroup.LayoutParams.WRAP_CONTENT;

        // GridLayoutManager 的列数
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        int itemCount = adapter.getItemCount();
        int targetRows = 2; // 目标显示2行
        // Caps measurement at two full rows. With 4 columns and 6 items, maxItem is min(8, 6) = 6,
        // so row 0 covers positions 0 to 3 and row 1 covers positions 4 and 5.
        int maxItem = Math.min(spanCount * targetRows, itemCount); // 最多显示2行对应的Item数量

        // 1. 计算每行的最大高度（因动态Item，需逐行测量）
        int[] rowMaxHeight = new int[targetRows];
        // Each row scans from row * spanCount up to the capped end. With 4 columns and 3 items,
        // row 0 scans positions 0 to 2. Row 1 has start 4 and end min(8, 3) = 3, so its loop runs
        // zero times and its height stays 0.
        for (int row = 0; row < targetRows; row++) {
            int startPos = row * spanCount;
            int endPos = Math.min(startPos + spanCount, maxItem); // 避免越界
            int currentRowMax = 0;

            // 遍历当前行的所有Item，取最大高度
            for (int i = startPos; i < endPos; i++) {
                int itemHeight = measureItemHeight(recyclerView, i);
                if (itemHeight > currentRowMax) {
                    currentRowMax = itemHeight;
                }
            }
            rowMaxHeight[row] = currentRowMax;
        }

        // Fills in an empty second row with the first row's height, so a short list still reserves
        // two rows. In the 3-item case, a row 0 height of 40 px becomes 40 + 40.
        if (rowMaxHeight[1] == 0 && rowMaxHeight[0] > 0) {
            // 如果第二行无数据，用第一行的高度补充（确保2行高度）
            rowMaxHeight[1] = rowMaxHeight[0];
        }
        // 2. 总高度 = 两行高度 + 行间距（每行10dp）
        int dividerHeight = SizeUtils.dp2px(10.0F);
        int totalDividerHeight = dividerHeight * targetRows;
        int totalRowsHeight = rowMaxHeight[0] + rowMaxHeight[1];

        // 加上RecyclerView的内边距（paddingTop+paddingBottom）
        int padding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();

        return totalRowsHeight + totalDividerHeight + padding;
    }

    /**
     * 测量单个Item的高度
     */
    private int measureItemHeight(RecyclerView recyclerView, int position) {
        // Returns 0 for a missing adapter, for an out-of-range position or for any failure. The
        // caller treats that like an empty slot.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || position >= adapter.getItemCount()) return 0;

        try {
            // 创建临时ViewHolder
            int viewType = adapter.getItemViewType(position);
            // A fresh holder is created and bound only for measuring. It is never attached to the
            // RecyclerView, so binding must fill in the text that decides the item's height.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, viewType);
            adapter.onBindViewHolder(holder, position); // 绑定数据（关键：触发动态内容填充）

            // 测量Item高度
            View itemView = holder.itemView;
            // UNSPECIFIED on both axes measures the item at its natural size. The grid column
            // width plays no part in the measured height.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), // 宽度：不限制
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)  // 高度：不限制（自由测量）
            );
            int height = itemView.getMeasuredHeight();
            return height;
        } catch (Exception e) {
            // Any exception from creating, binding or measuring is printed and turned into height
            // 0, so one failing item does not stop the calculation.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Restores channel flags from the comma-separated chnList. When that list is absent or empty,
     * every channel is selected, which matches what resetFilters restores.
     */
    private void initChannelSelection() {
        if (smartPicQueryCondition != null && !TextUtils.isEmpty(smartPicQueryCondition.getChnList())) {
            String data = smartPicQueryCondition.getChnList();
            // All flags are cleared first, so channels missing from the saved list end up
            // unselected instead of keeping a previous state.
            String[] channelId = data.split(",");
            for (Channel channel : channelData) {
                channel.setSelect(false);
            }
            for (String id : channelId) {
                for (Channel channel : channelData) {
                    // Ids are compared as the decimal string of getiNum. An id that matches no
                    // channel selects nothing, and a duplicate id only selects the same channel
                    // again.
                    if (String.valueOf(channel.getiNum()).equals(id)) {
                        channel.setSelect(true);
                        break;
                    }
                }
            }

            // 初始化全选文本
            boolean isAllSelected = channelId.length == channelData.size();
            setChannelSelectState(isAllSelected);

        } else {
            // With no saved channel list, every channel starts selected and the button offers
            // cancel.
            for (int i = 0; i < channelData.size(); i++) {
                channelData.get(i).setSelect(true);
            }
            // 初始化全选文本
            setChannelSelectState(true);
        }

    }

    /**
     * Maps a saved time range back to a preset by exact string match against today, last 3 days
     * and last 7 days. Anything else becomes the custom option, with its start and end texts
     * shown.
     */
    private void initTimeSelection() {
        if (smartPicQueryCondition != null) {
            String startTime = smartPicQueryCondition.getStartTime();
            String endTime = smartPicQueryCondition.getEndTime();
            // When either saved time is missing, nothing is marked here and the time beans keep
            // whatever selection AISearchDataInitializer gave them.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return;
            }
            // 判断前端筛选的时间是否为默认选项之一
            boolean isDefaultTime = false;
            Calendar calendar = Calendar.getInstance();

            // 检查"今天"
            String todayStart = startFormat(calendar);
            String todayEnd = endFormat(calendar);
            if (startTime.equals(todayStart) && endTime.equals(todayEnd)) {
                setSelectedTimeFilter(BCLStringUtils.getString(R.string.pbm_time_today));
                isDefaultTime = true;
            }
            // 检查"过去3天"
            if (!isDefaultTime) {
                calendar = Calendar.getInstance();
                // Calendar is lenient by default, so a negative day rolls back into the previous
                // month. On the 2nd, day 2 - 3 = -1 becomes the second-to-last day of the month
                // before. The range then covers today plus the three days before it.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 3);
                todayStart = startFormat(calendar);
                // The end compared is still today's 23:59:59, which matches how onclickSave builds
                // the last-3-days range.
                if (startTime.equals(todayStart) && endTime.equals(todayEnd)) {
                    setSelectedTimeFilter(BCLStringUtils.getString(R.string.pbm_time_last_3_days));
                    isDefaultTime = true;
                }
            }
            // 检查"过去7天"
            if (!isDefaultTime) {
                calendar = Calendar.getInstance();
                // Same rollback as the 3-day check, seven days back. This mirrors the range
                // onclickSave stores for the last-7-days option.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
                todayStart = startFormat(calendar);
                if (startTime.equals(todayStart) && endTime.equals(todayEnd)) {
                    setSelectedTimeFilter(BCLStringUtils.getString(R.string.pbm_time_last_7_days));
                    isDefaultTime = true;
                }
            }

            // 如果不是默认时间，设置为自定义时间
            if (!isDefaultTime) {
                // A non-preset range selects custom and opens the custom row. onclickSave later
                // reads the two TextViews back as the range, so their text must stay in yyyy-MM-dd
                // HH:mm:ss form.
                setSelectedTimeFilter(BCLStringUtils.getString(R.string.pbm_time_custom));
                // 显示前端选择的开始时间与结束时间
                tvStartTime.setText(startTime);
                tvEndTime.setText(endTime);
                llCustomTime.setVisibility(View.VISIBLE);
            }
        } else {
            // With no prior condition at all, today is preselected. This is the same default
            // resetTimeFilters applies.
            setSelectedTimeFilter(BCLStringUtils.getString(R.string.pbm_time_today));
        }
    }

    // 当天开始时间：yyyy-MM-dd 00:00:00
    private String startFormat(Calendar calendar) {
        // Only the calendar date is kept, with the time fixed to midnight, so any time of day
        // gives the same string for that day.
        return TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd") + " 00:00:00";
    }

    // 当天结束时间：yyyy-MM-dd 23:59:59
    private String endFormat(Calendar calendar) {
        // Pairs with startFormat. Ending at 23:59:59 makes the range include the whole final day
        // down to the second.
        return TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd") + " 23:59:59";
    }

    // 设置选中的时间筛选项
    private void setSelectedTimeFilter(String timeName) {
        // Selection is keyed by display name, so it works only when AISearchDataInitializer names
        // the time beans with the same string resources. Exactly the matching bean ends up
        // selected, or none if no name matches.
        for (PBMSearchObjectBean bean : timeFilterData) {
            bean.setSelected(bean.getName().equals(timeName));
        }
    }

    /**
     * Marks gender, age, glasses and mask from the saved condition list by the keys that
     * onclickSave writes. An empty or missing value leaves the initializer's default selection
     * alone.
     */
    private void initFaceAndBodyAttributeSelection() {
        if (smartPicQueryCondition != null && smartPicQueryCondition.getQueryConditionList() != null) {
            List<SmartPicQueryCondition.Condition> queryConditionList = smartPicQueryCondition.getQueryConditionList();

            String sexId = getConditionValue(queryConditionList, "sex");
            if (!TextUtils.isEmpty(sexId)) {
                setSelectedAttribute(genderData, sexId);
            }

            String ageId = getConditionValue(queryConditionList, "age");
            if (!TextUtils.isEmpty(ageId)) {
                setSelectedAttribute(ageData, ageId);
            }

            String glassesId = getConditionValue(queryConditionList, "glasses");
            if (!TextUtils.isEmpty(glassesId)) {
                setSelectedAttribute(glassesData, glassesId);
            }
            String maskId = getConditionValue(queryConditionList, "mask");
            if (!TextUtils.isEmpty(maskId)) {
                setSelectedAttribute(maskData, maskId);
            }
        }
    }

    /**
     * 只针对人脸属性的筛选项进行初始化
     */
    private void initFaceOnlyAttributeSelection() {
        // Restores the face name field from namePlate. The vehicle restore reads that same field
        // into the plate number input.
        if (smartPicQueryCondition != null) {
            if (!TextUtils.isEmpty(smartPicQueryCondition.getNamePlate())) {
                etFacePropertyName.setText(smartPicQueryCondition.getNamePlate());
            }
        }
        if (smartPicQueryCondition != null && smartPicQueryCondition.getQueryConditionList() != null) {
            List<SmartPicQueryCondition.Condition> queryConditionList = smartPicQueryCondition.getQueryConditionList();

            // The faceevent and temperature keys are written only for face searches in
            // onclickSave, so a body search never finds them here.
            String eventId = getConditionValue(queryConditionList, "faceevent");
            if (!TextUtils.isEmpty(eventId)) {
                setSelectedAttribute(eventData, eventId);
            }

            String temperatureId = getConditionValue(queryConditionList, "temperature");
            if (!TextUtils.isEmpty(temperatureId)) {
                setSelectedAttribute(temperatureData, temperatureId);
            }
        }
    }

    /**
     * 只针对人体属性的筛选项进行初始化
     */
    private void initBodyOnlyAttributeSelection() {
        // Called from initHumanBodyAttributeData after the body lists are filled. The keys match
        // those onclickSave writes for a shape search.
        if (smartPicQueryCondition != null && smartPicQueryCondition.getQueryConditionList() != null) {
            List<SmartPicQueryCondition.Condition> queryConditionList = smartPicQueryCondition.getQueryConditionList();


            String hatId = getConditionValue(queryConditionList, "hat");
            if (!TextUtils.isEmpty(hatId)) {
                setSelectedAttribute(hatData, hatId);
            }

            String hairId = getConditionValue(queryConditionList, "hairStyle");
            if (!TextUtils.isEmpty(hairId)) {
                setSelectedAttribute(hairstyleData, hairId);
            }

            String carryThingsId = getConditionValue(queryConditionList, "carryThings");
            if (!TextUtils.isEmpty(carryThingsId)) {
                setSelectedAttribute(carryingThingsData, carryThingsId);
            }

            String topColorId = getConditionValue(queryConditionList, "upperColor");
            if (!TextUtils.isEmpty(topColorId)) {
                setSelectedAttribute(topColorData, topColorId);
            }

            String bottomColorId = getConditionValue(queryConditionList, "lowerColor");
            if (!TextUtils.isEmpty(bottomColorId)) {
                setSelectedAttribute(bottomColorData, bottomColorId);
            }

            String topTypeId = getConditionValue(queryConditionList, "upperType");
            if (!TextUtils.isEmpty(topTypeId)) {
                setSelectedAttribute(topTypeData, topTypeId);
            }

            String bottomTypeId = getConditionValue(queryConditionList, "lowerType");
            if (!TextUtils.isEmpty(bottomTypeId)) {
                setSelectedAttribute(bottomTypeData, bottomTypeId);
            }

            String cyclingTypeId = getConditionValue(queryConditionList, "notMotorType");
            if (!TextUtils.isEmpty(cyclingTypeId)) {
                setSelectedAttribute(cyclingTypeData, cyclingTypeId);
            }
            String backpackId = getConditionValue(queryConditionList, "knapsack");
            if (!TextUtils.isEmpty(backpackId)) {
                setSelectedAttribute(backpackData, backpackId);
            }

        }
    }


    // 车辆搜索条件选中
    private void initVehicleAttributeSelection() {
        // Restores the plate number and the eight car choices from the saved condition, using the
        // same keys that onclickSave writes for a vehicle search.
        if (smartPicQueryCondition != null) {
            if (!TextUtils.isEmpty(smartPicQueryCondition.getNamePlate())) {
                etCarNum.setText(smartPicQueryCondition.getNamePlate());
            }
            if (smartPicQueryCondition.getQueryConditionList() != null) {
                List<SmartPicQueryCondition.Condition> queryConditionList = smartPicQueryCondition.getQueryConditionList();
                String bwListId = getConditionValue(queryConditionList, "bwList");
                if (!TextUtils.isEmpty(bwListId)) {
                    setSelectedAttribute(blackWhitePlateData, bwListId);
                }
                String carTypeId = getConditionValue(queryConditionList, "carType");
                if (!TextUtils.isEmpty(carTypeId)) {
                    setSelectedAttribute(carTypeData, carTypeId);
                }
                String plateTypeId = getConditionValue(queryConditionList, "plateType");
                if (!TextUtils.isEmpty(plateTypeId)) {
                    setSelectedAttribute(licensePlateTypeData, plateTypeId);
                }
                String carColorId = getConditionValue(queryConditionList, "carColor");
                if (!TextUtils.isEmpty(carColorId)) {
                    setSelectedAttribute(carColorData, carColorId);
                }
                String plateColorId = getConditionValue(queryConditionList, "plateColor");
                if (!TextUtils.isEmpty(plateColorId)) {
                    setSelectedAttribute(carPlateColorData, plateColorId);
                }
                String carBrandId = getConditionValue(queryConditionList, "carBrand");
                if (!TextUtils.isEmpty(carBrandId)) {
                    setSelectedAttribute(carBrandData, carBrandId);
                }
                // The carryPassengers value is restored into nonMotorizedData, matching
                // getSelectCarrypassengers when saving.
                String carryKey = getConditionValue(queryConditionList, "carryPassengers");
                if (!TextUtils.isEmpty(carryKey)) {
                    setSelectedAttribute(nonMotorizedData, carryKey);
                }
                String direction = getConditionValue(queryConditionList, "carDirection");
                if (!TextUtils.isEmpty(direction)) {
                    setSelectedAttribute(carDirectionData, direction);
                }
            }
        }
    }

    // 辅助方法：从条件列表中获取指定类型的条件值
    private String getConditionValue(List<SmartPicQueryCondition.Condition> conditions, String conditionType) {
        // Returns the value of the first condition whose type equals conditionType, or null when
        // none matches. Callers check the result with TextUtils.isEmpty, so null and empty both
        // mean no saved choice.
        for (SmartPicQueryCondition.Condition condition : conditions) {
            if (conditionType.equals(condition.getConditionType())) {
                return condition.getConditionValue();
            }
        }
        return null;
    }

    // 辅助方法：设置属性列表中选中的项
    private void setSelectedAttribute(List<PBMSearchObjectBean> dataList, String typeId) {
        // Makes the bean whose typeId equals the saved value the only selected one. If no bean
        // matches, every bean in the list ends up unselected, and saving then reports "all".
        for (PBMSearchObjectBean bean : dataList) {
            if (typeId.equals(bean.getTypeId())) {
                bean.setSelected(true);
            } else {
                // 确保只有一个选中项
                bean.setSelected(false);
            }
        }
    }

    /**
     * 统一设置人脸相关的所有RecyclerView
     */
    private void setupFaceRecyclerViews() {

        // Creates the adapters for the four face-facing grids and keeps them in fields so
        // updateAllAdapters can refresh them after a reset. These grids have no expand button and
        // show their full height.
        eventTypeAdapter = new PMAISearchFilterAdapter(this, eventData);
        eventTypeAdapter.setDelegate(this);
        rvEventTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvEventTypeList.setAdapter(eventTypeAdapter);


        genderAdapter = new PMAISearchFilterAdapter(this, genderData);
        genderAdapter.setDelegate(this);
        rvGenderList.setLayoutManager(new GridLayoutManager(this, 4));
        rvGenderList.setAdapter(genderAdapter);

        ageAdapter = new PMAISearchFilterAdapter(this, ageData);
        ageAdapter.setDelegate(this);
        rvAgeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvAgeList.setAdapter(ageAdapter);


        temperatureAdapter = new PMAISearchFilterAdapter(this, temperatureData);
        temperatureAdapter.setDelegate(this);
        rvTemperatureList.setLayoutManager(new GridLayoutManager(this, 4));
        rvTemperatureList.setAdapter(temperatureAdapter);
    }

    // 车设置RecyclerView
    private void setupCarRecyclerViews() {
        // Only the car type, plate type, car color and brand grids get the two-row collapse here,
        // matching the four car expand buttons wired in addListener. The other car grids show
        // their full height.
        PMAISearchFilterAdapter blackWhiteAdapter = new PMAISearchFilterAdapter(this, blackWhitePlateData);
        blackWhiteAdapter.setDelegate(this);
        rvBlackWhiteCarNum.setLayoutManager(new GridLayoutManager(this, 4));
        rvBlackWhiteCarNum.setAdapter(blackWhiteAdapter);

        PMAISearchFilterAdapter carTypeAdapter = new PMAISearchFilterAdapter(this, carTypeData);
        carTypeAdapter.setDelegate(this);
        rvCarTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarTypeList.setAdapter(carTypeAdapter);
        updateChannelListVisibility(rvCarTypeList, isCarTypeExpanded);

        PMAISearchFilterAdapter plateTypeAdapter = new PMAISearchFilterAdapter(this, licensePlateTypeData);
        plateTypeAdapter.setDelegate(this);
        rvCarPlateTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarPlateTypeList.setAdapter(plateTypeAdapter);
        updateChannelListVisibility(rvCarPlateTypeList, isCarPlateTypeExpanded);

        PMAISearchFilterAdapter carColorAdapter = new PMAISearchFilterAdapter(this, carColorData);
        carColorAdapter.setDelegate(this);
        rvCarColorList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarColorList.setAdapter(carColorAdapter);
        updateChannelListVisibility(rvCarColorList, isCarColorExpanded);


        PMAISearchFilterAdapter plateColorAdapter = new PMAISearchFilterAdapter(this, carPlateColorData);
        plateColorAdapter.setDelegate(this);
        rvLicensePlateColorList.setLayoutManager(new GridLayoutManager(this, 4));
        rvLicensePlateColorList.setAdapter(plateColorAdapter);

        PMAISearchFilterAdapter carBrandAdapter = new PMAISearchFilterAdapter(this, carBrandData);
        carBrandAdapter.setDelegate(this);
        rvCarBrandList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarBrandList.setAdapter(carBrandAdapter);
        updateChannelListVisibility(rvCarBrandList, isCarBrandExpanded);

        PMAISearchFilterAdapter nonMotorizedAdapter = new PMAISearchFilterAdapter(this, nonMotorizedData);
        nonMotorizedAdapter.setDelegate(this);
        rvNonMotorizedList.setLayoutManager(new GridLayoutManager(this, 4));
        rvNonMotorizedList.setAdapter(nonMotorizedAdapter);

        PMAISearchFilterAdapter carDirectionAdapter = new PMAISearchFilterAdapter(this, carDirectionData);
        carDirectionAdapter.setDelegate(this);
        rvCarDirectionList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarDirectionList.setAdapter(carDirectionAdapter);
    }

    /**
     * Fills the face-only event type and temperature lists. initFaceOnlyAttributeSelection runs
     * right after and needs them filled.
     */
    private void initFaceAttributeData() {
        AISearchDataInitializer.initFaceEventTypeData(eventData);


        AISearchDataInitializer.initTemperatureData(temperatureData);
    }

    /**
     * Fills the body-only lists, applies their saved selection and builds their grids, in that
     * order, because selection needs filled lists and the adapters should bind the restored state.
     */
    private void initHumanBodyAttributeData() {
        AISearchDataInitializer.initHatData(hatData);
        AISearchDataInitializer.initHairstyleData(hairstyleData);
        AISearchDataInitializer.initCarryingThingsData(carryingThingsData);
        AISearchDataInitializer.initTopColorData(topColorData);
        AISearchDataInitializer.initTopTypeData(topTypeData);
        AISearchDataInitializer.initBottomColorData(bottomColorData);
        AISearchDataInitializer.initBottomTypeData(bottomTypeData);
        AISearchDataInitializer.initCyclingTypeData(cyclingTypeData);
        AISearchDataInitializer.initBackpackData(backpackData);

        // 初始化选中状态
        initBodyOnlyAttributeSelection();

        // 设置RecyclerView
        setupHumanBodyAttributeRecyclerViews();

    }

    /**
     * Builds the body grids plus glasses, mask and backpack. Upper and lower color get the two-row
     * collapse tied to their expand buttons.
     */
    private void setupHumanBodyAttributeRecyclerViews() {
        PMAISearchFilterAdapter hatAdapter = new PMAISearchFilterAdapter(this, hatData);
        hatAdapter.setDelegate(this);
        rvHatList.setLayoutManager(new GridLayoutManager(this, 4));
        rvHatList.setAdapter(hatAdapter);

        PMAISearchFilterAdapter hairstyleAdapter = new PMAISearchFilterAdapter(this, hairstyleData);
        hairstyleAdapter.setDelegate(this);
        rvHairstyleList.setLayoutManager(new GridLayoutManager(this, 4));
        rvHairstyleList.setAdapter(hairstyleAdapter);

        PMAISearchFilterAdapter carryingThingsAdapter = new PMAISearchFilterAdapter(this, carryingThingsData);
        carryingThingsAdapter.setDelegate(this);
        rvCarryingThingsList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCarryingThingsList.setAdapter(carryingThingsAdapter);

        PMAISearchFilterAdapter topColorAdapter = new PMAISearchFilterAdapter(this, topColorData);
        topColorAdapter.setDelegate(this);
        rvTopColorList.setLayoutManager(new GridLayoutManager(this, 4));
        rvTopColorList.setAdapter(topColorAdapter);
        updateChannelListVisibility(rvTopColorList, isTopColorExpanded);

        PMAISearchFilterAdapter topTypeAdapter = new PMAISearchFilterAdapter(this, topTypeData);
        topTypeAdapter.setDelegate(this);
        rvTopTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvTopTypeList.setAdapter(topTypeAdapter);

        PMAISearchFilterAdapter bottomColorAdapter = new PMAISearchFilterAdapter(this, bottomColorData);
        bottomColorAdapter.setDelegate(this);
        rvBottomColorList.setLayoutManager(new GridLayoutManager(this, 4));
        rvBottomColorList.setAdapter(bottomColorAdapter);
        updateChannelListVisibility(rvBottomColorList, isLowerColorExpanded);

        PMAISearchFilterAdapter bottomTypeAdapter = new PMAISearchFilterAdapter(this, bottomTypeData);
        bottomTypeAdapter.setDelegate(this);
        rvBottomTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvBottomTypeList.setAdapter(bottomTypeAdapter);

        PMAISearchFilterAdapter cyclingTypeAdapter = new PMAISearchFilterAdapter(this, cyclingTypeData);
        cyclingTypeAdapter.setDelegate(this);
        rvCyclingTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCyclingTypeList.setAdapter(cyclingTypeAdapter);

        // 眼镜
        PMAISearchFilterAdapter glassesAdapter = new PMAISearchFilterAdapter(this, glassesData);
        glassesAdapter.setDelegate(this);
        rvGlassesList.setLayoutManager(new GridLayoutManager(this, 4));
        rvGlassesList.setAdapter(glassesAdapter);

        //口罩
        PMAISearchFilterAdapter maskAdapter = new PMAISearchFilterAdapter(this, maskData);
        maskAdapter.setDelegate(this);
        rvMaskList.setLayoutManager(new GridLayoutManager(this, 4));
        rvMaskList.setAdapter(maskAdapter);

        // 背包
        PMAISearchFilterAdapter backpackAdapter = new PMAISearchFilterAdapter(this, backpackData);
        backpackAdapter.setDelegate(this);
        rvBackpackList.setLayoutManager(new GridLayoutManager(this, 4));
        rvBackpackList.setAdapter(backpackAdapter);
    }


    @Override
    public void onClick(View v) {
        // The first branches compare v.getId() and the later ones compare the cached id. Both hold
        // the same value.
        int id = v.getId();
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.ll_channel_select) {
            // 如果存在未选中的具体通道，则全选；否则（全部已选中）取消全选
            boolean hasUnselectedChannel = false;
            for (Channel channel : channelData) {
                if (!channel.isSelect()) {
                    hasUnselectedChannel = true;
                    break;
                }
            }

            // 若有未选中，则全选；否则取消全选
            boolean isAllSelect = hasUnselectedChannel;
            for (Channel channel : channelData) {
                channel.setSelect(isAllSelect);
            }

            // 刷新RecyclerView展示
            channelAdapter.notifyDataSetChanged();
            setChannelSelectState(isAllSelect);
        } else if (v.getId() == R.id.tv_start_time) {
            clickMaintenanceRestartTime(tvStartTime, true);
        } else if (v.getId() == R.id.tv_end_time) {
            clickMaintenanceRestartTime(tvEndTime, false);
        } else if (v.getId() == R.id.iv_expand_channels) {
            // 展开/收起通道列表：2行 ↔ 完整显示
            isChannelExpanded = !isChannelExpanded;
            updateChannelListVisibility(rvChannelList, isChannelExpanded);
            ivExpandChannels.setImageResource(
                    isChannelExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );

        } else if (v.getId() == R.id.tv_reset) {
            resetFilters();
        } else if (v.getId() == R.id.tv_save) {
            onclickSave();
        } else if (id == R.id.iv_expand_car_type) {
            isCarTypeExpanded = !isCarTypeExpanded;
            updateChannelListVisibility(rvCarTypeList, isCarTypeExpanded);
            ivExpandCarType.setImageResource(
                    isCarTypeExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        } else if (id == R.id.iv_expand_car_color) {
            isCarColorExpanded = !isCarColorExpanded;
            updateChannelListVisibility(rvCarColorList, isCarColorExpanded);
            ivExpandCarColor.setImageResource(
                    isCarColorExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        } else if (id == R.id.iv_expand_car_brand) {
            isCarBrandExpanded = !isCarBrandExpanded;
            updateChannelListVisibility(rvCarBrandList, isCarBrandExpanded);
            ivExpandCarBrand.setImageResource(
                    isCarBrandExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        } else if (id == R.id.iv_expand_car_plate_type) {
            isCarPlateTypeExpanded = !isCarPlateTypeExpanded;
            updateChannelListVisibility(rvCarPlateTypeList, isCarPlateTypeExpanded);
            ivExpandCarPlateType.setImageResource(
                    isCarPlateTypeExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        } else if (id == R.id.iv_expand_top_color) {
            isTopColorExpanded = !isTopColorExpanded;
            updateChannelListVisibility(rvTopColorList, isTopColorExpanded);
            ivExpandTopColor.setImageResource(
                    isTopColorExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        } else if (id == R.id.iv_expand_lower_color) {
            isLowerColorExpanded = !isLowerColorExpanded;
            updateChannelListVisibility(rvBottomColorList, isLowerColorExpanded);
            ivExpandLowerColor.setImageResource(
                    isLowerColorExpanded ? R.drawable.pbm_up_image : R.drawable.pbm_down_image
            );
        }
    }

    /**
     * 保存并返回筛选后的内容
     */
    private void onclickSave() {
        // Builds the result condition from the current UI and returns it. Validation order is time
        // option, time range, start not after end, then at least one channel; the first failure
        // shows a toast and keeps the screen open.
        if (smartPicQueryCondition == null) {
            smartPicQueryCondition = new SmartPicQueryCondition();
        }


        // 获取选中的时间筛选项
        PBMSearchObjectBean selectBean = null;
        // Takes the first selected time bean. Having none selected stops the save.
        for (PBMSearchObjectBean bean : timeFilterData) {
            if (bean.isSelected()) {
                selectBean = bean;
                break;
            }
        }
        if (selectBean == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_please_select_time));
            return;
        }
        // 获取开始时间与结束时间
        if (selectBean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_custom))) {
            // 自定义时间
            startTime = tvStartTime.getText().toString();
            endTime = tvEndTime.getText().toString();
        } else if (selectBean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_today))) {
            //今日
            Calendar calendar = Calendar.getInstance();
            startTime = startFormat(calendar);
            endTime = endFormat(calendar);

        } else if (selectBean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_last_3_days))) {
            // 最近 3 天
            Calendar calendar = Calendar.getInstance();
            endTime = endFormat(calendar);
            calendar = Calendar.getInstance();
            // Builds the same range that initTimeSelection recognises as last 3 days: three days
            // before today at 00:00:00 through today at 23:59:59, rolling into the previous month
            // when needed.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 3);
            startTime = startFormat(calendar);

        } else if (selectBean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_last_7_days))) {
            // 最近 7 天
            Calendar calendar = Calendar.getInstance();
            endTime = endFormat(calendar);
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
            startTime = startFormat(calendar);
        }

        // Empty custom fields end the save here, before parsing.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_please_select_time));
            return;
        }
        // 开始时间晚于结束时间时提示
        if (getCurrentTime(startTime, endTime)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_time_select_tips));
            return;
        }
        // 通道id
        String chnList = getSelectChannelNums();
        if (TextUtils.isEmpty(chnList)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_please_select_channel));
            return;
        }
        smartPicQueryCondition.setChnList(chnList);

        smartPicQueryCondition.setStartTime(startTime);
        smartPicQueryCondition.setEndTime(endTime);
        // The type is the same searchType string this screen was opened with. The subtype is
        // always set to "ALL".
        smartPicQueryCondition.setType(searchType);
        smartPicQueryCondition.setSubType("ALL");
        // A new list replaces the saved one entirely, so conditions from an earlier search type
        // are not carried over.
        List<SmartPicQueryCondition.Condition> queryConditionList = new ArrayList<>();
        // 不同搜索类型对应不同的属性和车辆筛选项
        if (TextUtils.equals(searchType, "Face")) {
            //人脸时
            if (!TextUtils.isEmpty(etFacePropertyName.getText().toString())) {
                smartPicQueryCondition.setNamePlate(etFacePropertyName.getText().toString());
            } else {
                smartPicQueryCondition.setNamePlate(null);
            }
            // 事件类型
            String SelectEvent = getSelectEvent();
            SmartPicQueryCondition.Condition event = new SmartPicQueryCondition.Condition();
            event.setConditionType("faceevent");//事件
            event.setConditionValue(SelectEvent);
            queryConditionList.add(event);

            // 性别
            String selectSex = getSelectSex();
            SmartPicQueryCondition.Condition sex = new SmartPicQueryCondition.Condition();
            sex.setConditionType("sex");//性别
            sex.setConditionValue(selectSex);

            queryConditionList.add(sex);

            // 年龄
            String selectAge = getSelectAge();
            SmartPicQueryCondition.Condition age = new SmartPicQueryCondition.Condition();
            age.setConditionType("age");//年龄
            age.setConditionValue(selectAge);

            queryConditionList.add(age);

            //眼镜
            String selectGlasses = getSelectGlasses();
            SmartPicQueryCondition.Condition glasses = new SmartPicQueryCondition.Condition();
            glasses.setConditionType("glasses"); // 眼镜类型固定值
            glasses.setConditionValue(selectGlasses);

            queryConditionList.add(glasses);

            //口罩
            String selectMask = getSelectMask();
            SmartPicQueryCondition.Condition mask = new SmartPicQueryCondition.Condition();
            mask.setConditionType("mask");//口罩
            mask.setConditionValue(selectMask);

            queryConditionList.add(mask);

            // 体温
            String selectTemperature = getSelectTemperature();
            SmartPicQueryCondition.Condition temperature = new SmartPicQueryCondition.Condition();
            temperature.setConditionType("temperature");
            temperature.setConditionValue(selectTemperature);
            queryConditionList.add(temperature);
        } else if (TextUtils.equals(searchType, "shape")) {
            // 人体时
            //性别
            String selectSex = getSelectSex();
            SmartPicQueryCondition.Condition sex = new SmartPicQueryCondition.Condition();
            sex.setConditionType("sex");
            sex.setConditionValue(selectSex);

            queryConditionList.add(sex);
            // 年龄
            String selectAge = getSelectAge();
            SmartPicQueryCondition.Condition age = new SmartPicQueryCondition.Condition();
            age.setConditionType("age");
            age.setConditionValue(selectAge);

            queryConditionList.add(age);
            //帽子
            String selectHat = getSelectHat();
            SmartPicQueryCondition.Condition hat = new SmartPicQueryCondition.Condition();
            hat.setConditionType("hat");
            hat.setConditionValue(selectHat);

            queryConditionList.add(hat);
            //眼镜
            String selectGlasses = getSelectGlasses();
            SmartPicQueryCondition.Condition glasses = new SmartPicQueryCondition.Condition();
            glasses.setConditionType("glasses");
            glasses.setConditionValue(selectGlasses);

            queryConditionList.add(glasses);

            // 口罩

            String selectMask = getSelectMask();
            SmartPicQueryCondition.Condition mask = new SmartPicQueryCondition.Condition();
            mask.setConditionType("mask");
            mask.setConditionValue(selectMask);

            queryConditionList.add(mask);

            // 背包
            String selectBackpack = getSelectBackpack();
            SmartPicQueryCondition.Condition knapsack = new SmartPicQueryCondition.Condition();
            knapsack.setConditionType("knapsack");
            knapsack.setConditionValue(selectBackpack);
            queryConditionList.add(knapsack);


            // 头发
            String selectHair = getSelectHair();
            SmartPicQueryCondition.Condition hairStyle = new SmartPicQueryCondition.Condition();
            hairStyle.setConditionType("hairStyle");
            hairStyle.setConditionValue(selectHair);
            queryConditionList.add(hairStyle);

            // 携带物品
            String selectCarryThings = getSelectCarryThings();
            SmartPicQueryCondition.Condition carryThings = new SmartPicQueryCondition.Condition();
            carryThings.setConditionType("carryThings");
            carryThings.setConditionValue(selectCarryThings);
            queryConditionList.add(carryThings);

            // 上衣颜色
            String selectUpperColor = getSelectUpperColor();
            SmartPicQueryCondition.Condition upperColor = new SmartPicQueryCondition.Condition();
            upperColor.setConditionType("upperColor");
            upperColor.setConditionValue(selectUpperColor);
            queryConditionList.add(upperColor);

            // 下衣颜色
            String selectLowerColor = getSelectLowerColor();
            SmartPicQueryCondition.Condition lowerColor = new SmartPicQueryCondition.Condition();
            lowerColor.setConditionType("lowerColor");
            lowerColor.setConditionValue(selectLowerColor);
            queryConditionList.add(lowerColor);

            // 上衣类型
            String selectUpperType = getSelectUpperType();
            SmartPicQueryCondition.Condition upperType = new SmartPicQueryCondition.Condition();
            upperType.setConditionType("upperType");
            upperType.setConditionValue(selectUpperType);
            queryConditionList.add(upperType);

            // 下衣类型
            String selectLowerType = getSelectLowerType();
            SmartPicQueryCondition.Condition lowerType = new SmartPicQueryCondition.Condition();
            lowerType.setConditionType("lowerType");
            lowerType.setConditionValue(selectLowerType);
            queryConditionList.add(lowerType);

            // 代步工具
            String selectNotMotorType = getSelectNotMotorType();
            SmartPicQueryCondition.Condition notMotor = new SmartPicQueryCondition.Condition();
            notMotor.setConditionType("notMotorType");
            notMotor.setConditionValue(selectNotMotorType);
            queryConditionList.add(notMotor);
        } else if (TextUtils.equals(searchType, "Vehicle")) {
            //车时
            String namePlate = etCarNum.getText().toString();
            if (!TextUtils.isEmpty(namePlate)) {
                smartPicQueryCondition.setNamePlate(namePlate);
            } else {
                smartPicQueryCondition.setNamePlate(null);
            }
            SmartPicQueryCondition.Condition bwList = new SmartPicQueryCondition.Condition();
            bwList.setConditionType("bwList");
            bwList.setConditionValue(getSelectBWList());
            queryConditionList.add(bwList);


            SmartPicQueryCondition.Condition carType = new SmartPicQueryCondition.Condition();
            carType.setConditionType("carType");
            carType.setConditionValue(getSelectCarType());
            queryConditionList.add(carType);

            SmartPicQueryCondition.Condition plateType = new SmartPicQueryCondition.Condition();
            plateType.setConditionType("plateType");
            plateType.setConditionValue(getSelectPlateType());
            queryConditionList.add(plateType);

            SmartPicQueryCondition.Condition carColor = new SmartPicQueryCondition.Condition();
            carColor.setConditionType("carColor");
            carColor.setConditionValue(getSelectCarColor());
            queryConditionList.add(carColor);

            SmartPicQueryCondition.Condition plateColor = new SmartPicQueryCondition.Condition();
            plateColor.setConditionType("plateColor");
            plateColor.setConditionValue(getSelectPlateColor());
            queryConditionList.add(plateColor);

            SmartPicQueryCondition.Condition carBrand = new SmartPicQueryCondition.Condition();
            carBrand.setConditionType("carBrand");
            carBrand.setConditionValue(getSelectCarBrand());
            queryConditionList.add(carBrand);

            SmartPicQueryCondition.Condition carrypassengers = new SmartPicQueryCondition.Condition();
            carrypassengers.setConditionType("carryPassengers");
            carrypassengers.setConditionValue(getSelectCarrypassengers());
            queryConditionList.add(carrypassengers);

            SmartPicQueryCondition.Condition carDirection = new SmartPicQueryCondition.Condition();
            carDirection.setConditionType("carDirection");
            carDirection.setConditionValue(getSelectDirection());
            queryConditionList.add(carDirection);

        }

        // The same condition object, now updated, is returned under the key it was received with,
        // so the caller can read it back the same way.
        smartPicQueryCondition.setQueryConditionList(queryConditionList);
        Intent intent = new Intent();
        intent.putExtra("smartPicQueryCondition", smartPicQueryCondition);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Each getSelect method returns the typeId of the first selected bean in its list. With
     * nothing selected, including an empty list, it returns "all".
     */
    private String getSelectDirection() {
        for (PBMSearchObjectBean bean : carDirectionData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectCarrypassengers() {
        for (PBMSearchObjectBean bean : nonMotorizedData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectCarBrand() {
        for (PBMSearchObjectBean bean : carBrandData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectPlateColor() {
        for (PBMSearchObjectBean bean : carPlateColorData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectCarColor() {
        for (PBMSearchObjectBean bean : carColorData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectPlateType() {
        for (PBMSearchObjectBean bean : licensePlateTypeData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectCarType() {
        for (PBMSearchObjectBean bean : carTypeData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectBWList() {
        for (PBMSearchObjectBean bean : blackWhitePlateData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectEvent() {
        for (PBMSearchObjectBean bean : eventData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectTemperature() {
        for (PBMSearchObjectBean bean : temperatureData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectNotMotorType() {
        for (PBMSearchObjectBean bean : cyclingTypeData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectUpperType() {
        for (PBMSearchObjectBean bean : topTypeData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectLowerType() {
        for (PBMSearchObjectBean bean : bottomTypeData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectLowerColor() {
        for (PBMSearchObjectBean bean : bottomColorData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectUpperColor() {
        for (PBMSearchObjectBean bean : topColorData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectCarryThings() {
        for (PBMSearchObjectBean bean : carryingThingsData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectHair() {
        for (PBMSearchObjectBean bean : hairstyleData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectBackpack() {
        for (PBMSearchObjectBean bean : backpackData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectMask() {
        for (PBMSearchObjectBean bean : maskData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectGlasses() {
        for (PBMSearchObjectBean bean : glassesData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectHat() {
        for (PBMSearchObjectBean bean : hatData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectAge() {
        for (PBMSearchObjectBean bean : ageData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    private String getSelectSex() {
        for (PBMSearchObjectBean bean : genderData)
            if (bean.isSelected()) return bean.getTypeId();
        return "all";
    }

    // 多选 ID 拼接字符串
    private String getSelectChannelNums() {
        // Joins the numbers of the selected channels in list order, with commas only between
        // entries. Channels 1 and 3 of 1, 2 and 3 give "1,3", and no selection gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (Channel channel : channelData) {
            if (channel.isSelect()) {
                if (sb.length() > 0) sb.append(",");
                sb.append(channel.getiNum());
            }
        }
        return sb.toString();
    }

    /**
     * 进行重置的筛选
     */
    private void resetFilters() {
        // 重置所有通道选择
        for (Channel channel : channelData) {
            // Reset selects every channel, the same default initChannelSelection uses when no list
            // was saved.
            channel.setSelect(true);
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }

        if (tvAllSelect != null) {
            setChannelSelectState(true);
        }

        // 重置时间筛选
        resetTimeFilters();

        // 重置属性筛选
        if (TextUtils.equals(searchType, "Face") || TextUtils.equals(searchType, "shape")) {
            // Shared face and body lists are reset first. Then only the lists for the current
            // search type are reset, while the other type's lists keep their flags.
            resetFaceAndBodyFilters();

            if (TextUtils.equals(searchType, "Face")) {
                resetFaceOnlyFilters();
            } else if (TextUtils.equals(searchType, "shape")) {
                resetBodyOnlyFilters();
            }
        } else if (TextUtils.equals(searchType, "Vehicle")) {
            resetVehicleFilters();
        }

        // 清空文本输入框
        if (etFacePropertyName != null) {
            // Both text fields are cleared regardless of type. That has no effect on the hidden
            // one, because onclickSave reads only the field for the active search type.
            etFacePropertyName.setText("");
        }
        if (etCarNum != null) {
            etCarNum.setText("");
        }

        // 通知所有适配器更新
        updateAllAdapters();
    }

    /**
     * 更新所有适配器
     */
    private void updateAllAdapters() {
        // Notifies every adapter that may exist. Field adapters are null-checked, and grid-held
        // adapters are reached through their RecyclerViews, so grids never set up for this search
        // type are skipped.
        if (timeFilterAdapter != null) {
            timeFilterAdapter.notifyDataSetChanged();
        }

        if (eventTypeAdapter != null) {
            eventTypeAdapter.notifyDataSetChanged();
        }

        if (genderAdapter != null) {
            genderAdapter.notifyDataSetChanged();
        }

        if (ageAdapter != null) {
            ageAdapter.notifyDataSetChanged();
        }

        if (temperatureAdapter != null) {
            temperatureAdapter.notifyDataSetChanged();
        }

        // 更新人体属性适配器
        updateHumanBodyAdapters();

        // 更新车辆属性适配器
        updateVehicleAdapters();
    }

    /**
     * 更新人体属性相关适配器
     */
    private void updateHumanBodyAdapters() {
        // Each grid's own adapter is notified. The data argument is not needed, since the adapter
        // already holds that list.
        updateAdapterIfExists(rvHatList, hatData);
        updateAdapterIfExists(rvHairstyleList, hairstyleData);
        updateAdapterIfExists(rvCarryingThingsList, carryingThingsData);
        updateAdapterIfExists(rvTopColorList, topColorData);
        updateAdapterIfExists(rvTopTypeList, topTypeData);
        updateAdapterIfExists(rvBottomColorList, bottomColorData);
        updateAdapterIfExists(rvBottomTypeList, bottomTypeData);
        updateAdapterIfExists(rvCyclingTypeList, cyclingTypeData);
        updateAdapterIfExists(rvGlassesList, glassesData);
        updateAdapterIfExists(rvMaskList, maskData);
        updateAdapterIfExists(rvBackpackList, backpackData);
    }

    /**
     * 更新车辆属性相关适配器
     */
    private void updateVehicleAdapters() {
        updateAdapterIfExists(rvBlackWhiteCarNum, blackWhitePlateData);
        updateAdapterIfExists(rvCarTypeList, carTypeData);
        updateAdapterIfExists(rvCarPlateTypeList, licensePlateTypeData);
        updateAdapterIfExists(rvCarColorList, carColorData);
        updateAdapterIfExists(rvLicensePlateColorList, carPlateColorData);
        updateAdapterIfExists(rvCarBrandList, carBrandData);
        updateAdapterIfExists(rvNonMotorizedList, nonMotorizedData);
        updateAdapterIfExists(rvCarDirectionList, carDirectionData);
    }

    /**
     * 安全更新适配器（检查是否存在）
     */
    private void updateAdapterIfExists(RecyclerView recyclerView, List<PBMSearchObjectBean> data) {
        // Grids whose setup never ran for this search type have no adapter and are skipped.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 重置时间筛选
     */
    private void resetTimeFilters() {
        // Selects the bean named like pbm_time_today and hides the custom row. The custom start
        // and end texts are refilled with today's full range, so switching to custom right after a
        // reset still has a valid range.
        for (PBMSearchObjectBean bean : timeFilterData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_today)));
        }

        if (llCustomTime != null) {
            llCustomTime.setVisibility(View.GONE);
        }

        // 重置为今天的默认时间
        Calendar calendar = Calendar.getInstance();
        // Uses the same date pattern as startFormat and endFormat, so the refilled labels have the
        // exact form that initTimeSelection compares.
        String todayDate = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");

        if (tvStartTime != null) {
            // The labels carry seconds, the same form initTimeSelection shows and getCurrentTime parses.
            tvStartTime.setText(todayDate + " 00:00:00");
        }
        if (tvEndTime != null) {
            tvEndTime.setText(todayDate + " 23:59:59");
        }
    }

    /**
     * 重置人脸和人体共同属性筛选
     */
    private void resetFaceAndBodyFilters() {
        // 重置性别
        for (PBMSearchObjectBean bean : genderData) {
            // Reset picks the bean whose display name equals the pbm_common_all string. This
            // assumes AISearchDataInitializer gives each list such a bean; a list without one ends
            // up with nothing selected, which saving also reports as "all".
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置年龄
        for (PBMSearchObjectBean bean : ageData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置眼镜
        for (PBMSearchObjectBean bean : glassesData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置口罩
        for (PBMSearchObjectBean bean : maskData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }
    }

    /**
     * 重置人脸专有属性筛选
     */
    private void resetFaceOnlyFilters() {
        // 重置事件类型
        for (PBMSearchObjectBean bean : eventData) {
            // Face-only reset covers event type and temperature, the two lists that a face save
            // writes alongside the shared ones.
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置体温
        for (PBMSearchObjectBean bean : temperatureData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }
    }

    /**
     * 重置人体专有属性筛选
     */
    private void resetBodyOnlyFilters() {
        // 重置帽子
        for (PBMSearchObjectBean bean : hatData) {
            // Body-only reset covers the nine body lists, matching the body keys that onclickSave
            // writes.
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置头发
        for (PBMSearchObjectBean bean : hairstyleData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置携带物品
        for (PBMSearchObjectBean bean : carryingThingsData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置上衣颜色
        for (PBMSearchObjectBean bean : topColorData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置上衣类型
        for (PBMSearchObjectBean bean : topTypeData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置下衣颜色
        for (PBMSearchObjectBean bean : bottomColorData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置下衣类型
        for (PBMSearchObjectBean bean : bottomTypeData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置代步工具
        for (PBMSearchObjectBean bean : cyclingTypeData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置背包
        for (PBMSearchObjectBean bean : backpackData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }
    }

    /**
     * 重置车辆属性筛选
     */
    private void resetVehicleFilters() {
        // 重置黑白名单
        for (PBMSearchObjectBean bean : blackWhitePlateData) {
            // Vehicle reset covers all eight car lists. The plate number text is cleared
            // separately in resetFilters.
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车辆类型
        for (PBMSearchObjectBean bean : carTypeData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车牌类型
        for (PBMSearchObjectBean bean : licensePlateTypeData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车色
        for (PBMSearchObjectBean bean : carColorData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车牌颜色
        for (PBMSearchObjectBean bean : carPlateColorData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车品牌
        for (PBMSearchObjectBean bean : carBrandData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置非机动车载物
        for (PBMSearchObjectBean bean : nonMotorizedData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }

        // 重置车辆朝向
        for (PBMSearchObjectBean bean : carDirectionData) {
            bean.setSelected(bean.getName().equals(BCLStringUtils.getString(R.string.pbm_common_all)));
        }
    }


    private void clickMaintenanceRestartTime(TextView tvChoseDate, boolean isStartTime) {
        // Opens a minute-precision picker for one time field. The picker is built on first use
        // with a range from 1900-01-01 00:00 up to the time of that first call. Later calls reuse
        // it, so the upper bound stays at that first moment.
        Calendar calendar = Calendar.getInstance();
        if (clTimeSelectorByFileManager == null) {
            clTimeSelectorByFileManager = new CLTimeSelectorByFileManager(this, null, "1900-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }
        String titleName = isStartTime ? BCLStringUtils.getString(R.string.pbm_start_time) : BCLStringUtils.getString(R.string.pbm_end_time);
        clTimeSelectorByFileManager.setTitleName(titleName);
        clTimeSelectorByFileManager.setMode(CLTimeSelectorByFileManager.MODE.YMDHM);
        // The delegate is replaced on every call so it captures the TextView and the start or end
        // flag of the field just tapped.
        clTimeSelectorByFileManager.setTimeSelectDelegate(new CLTimeSelectorByFileManager.TimeSelectDelegate() {
            @Override
            public void onClickSelectDate(String selectDate) {
                if (isStartTime) {
                    // The picker returns yyyy-MM-dd HH:mm. A start gets ":00" and an end gets
                    // ":59", so picking 08:30 for both gives 08:30:00 to 08:30:59, one whole
                    // minute, in the form getCurrentTime parses.
                    tvChoseDate.setText(selectDate + ":00");
                } else {
                    tvChoseDate.setText(selectDate + ":59");
                }
            }

            @Override
            public void onClickSelectSure(int totalFilesNum) {

            }
        });
        // The tapped TextView is passed to show, so the picker opens for that field.
        clTimeSelectorByFileManager.show(tvChoseDate);
    }


    /**
     * Left empty; this screen holds nothing that needs releasing here.
     */
    @Override
    protected void onDetach() {

    }

    /**
     * Called by the time filter adapter's delegate when a time option is tapped. The adapter
     * updates the selection flags, and this method only shows the custom start and end row for the
     * custom option and hides it for every other option.
     */
    @Override
    public void onclickTimeFilter(PBMSearchObjectBean filterBean) {
        if (filterBean == null) {
            return;
        }
        // Matched by display name, like every other time filter comparison in this screen.
        if (filterBean.getName().equals(BCLStringUtils.getString(R.string.pbm_time_custom))) {
            // 如果选择自定义时间
            llCustomTime.setVisibility(View.VISIBLE);

        } else {
            llCustomTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickChannel(boolean isAllSelect) {
        setChannelSelectState(isAllSelect);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Presenter callback for body searches. No types or an empty list hides both the face and body
     * sections. Otherwise each row is shown only when its key is in the list.
     */
    @Override
    public void refreshHumanBodyQueryTypeDisplay(List<String> queryTypes) {
        if (queryTypes == null || queryTypes.isEmpty()) {
            // 如果没有数据或数据为空，隐藏人体属性布局
            llHumanBodyAttribute.setVisibility(View.GONE);
            llFaceAttribute.setVisibility(View.GONE);
            return;
        }

        // 如果有数据，显示人体属性布局
        llHumanBodyAttribute.setVisibility(View.VISIBLE);
        llFaceAttribute.setVisibility(View.VISIBLE);
        // 根据返回的列表控制各个子项的显示/隐藏
        // 性别
        llGender.setVisibility(queryTypes.contains("sex") ? View.VISIBLE : View.GONE);
        llAge.setVisibility(queryTypes.contains("age") ? View.VISIBLE : View.GONE);
        // 背包
        llKnapsack.setVisibility(queryTypes.contains("knapsack") ? View.VISIBLE : View.GONE);
        // 眼镜
        llGlasses.setVisibility(queryTypes.contains("glasses") ? View.VISIBLE : View.GONE);
        // 口罩
        llMask.setVisibility(queryTypes.contains("mask") ? View.VISIBLE : View.GONE);

        // Hat, hairstyle, carried items, clothing and cycling rows follow the same rule, keyed by
        // the same strings that the body restore and save methods use.
        llHat.setVisibility(queryTypes.contains("hat") ? View.VISIBLE : View.GONE);

        llHairstyle.setVisibility(queryTypes.contains("hairStyle") ? View.VISIBLE : View.GONE);

        llCarryingThings.setVisibility(queryTypes.contains("carryThings") ? View.VISIBLE : View.GONE);

        llTopColor.setVisibility(queryTypes.contains("upperColor") ? View.VISIBLE : View.GONE);

        llTopType.setVisibility(queryTypes.contains("upperType") ? View.VISIBLE : View.GONE);

        llBottomColor.setVisibility(queryTypes.contains("lowerColor") ? View.VISIBLE : View.GONE);

        llBottomType.setVisibility(queryTypes.contains("lowerType") ? View.VISIBLE : View.GONE);

        llCyclingType.setVisibility(queryTypes.contains("notMotorType") ? View.VISIBLE : View.GONE);
    }

    /**
     * Presenter callback for vehicle searches. No types or an empty list hides the whole car
     * section; otherwise each car row is shown only when its key appears in carQueryTypes.
     */
    @Override
    public void refreshCarQueryType(List<String> carQueryTypes) {
        if (carQueryTypes == null || carQueryTypes.isEmpty()) {
            // 如果没有数据或数据为空，隐藏车辆属性布局
            llCarAttribute.setVisibility(View.GONE);
            return;
        }

        // 如果有数据，显示车辆属性布局
        llCarAttribute.setVisibility(View.VISIBLE);

        // 车辆类型
        llCarType.setVisibility(carQueryTypes.contains("carType") ? View.VISIBLE : View.GONE);
        // 车牌类型
        llCarPlateType.setVisibility(carQueryTypes.contains("carPlateType") ? View.VISIBLE : View.GONE);

        llCarColor.setVisibility(carQueryTypes.contains("carColor") ? View.VISIBLE : View.GONE);

        llLicensePlateColor.setVisibility(carQueryTypes.contains("carPlateColor") ? View.VISIBLE : View.GONE);

        llCarBrand.setVisibility(carQueryTypes.contains("carBrand") ? View.VISIBLE : View.GONE);

        llNonMotorized.setVisibility(carQueryTypes.contains("carryPassengers") ? View.VISIBLE : View.GONE);

        llCarDirection.setVisibility(carQueryTypes.contains("carDirection") ? View.VISIBLE : View.GONE);
    }

    // 开始时间晚于结束时间时返回 true
    private boolean getCurrentTime(String startTime, String endTime) {
        // A new formatter is built on each call. It uses the default locale and time zone, the
        // same as the strings being compared.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = bartDateFormat.parse(startTime);
            endDate = bartDateFormat.parse(endTime);
            if (startDate == null || endDate == null) {
                return false;
            }
            // Compares epoch milliseconds. Equal times fall through to false, so a start equal to
            // the end passes.
            if (startDate.getTime() > endDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
