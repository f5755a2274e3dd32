/*
 * A screen for choosing a date range and a set of devices, which returns them to the calling
 * screen as a result and then closes. Setup sets both dates to today, builds one of two
 * date-picker variants, and fills a list adapter with the hosts from the data SDK. Both dates are
 * stored as plain "yyyy-MM-dd" strings. The picker's confirm callback and the search path check
 * the order of the two dates by adding start-of-day and end-of-day times and comparing them. On
 * detach, every host's chosen flag is cleared and the presenter is released.
 */
package com.bravobex.album.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.search.contract.MMAdvancedSearchContract;
import com.bravobex.album.search.presenter.MMAdvancedSearchPresenter;
import com.bravobex.common.view.IranTimeSelectorByFileManager;
import com.bravobex.common.view.TimeSelectorByFileManager;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MMAdvancedSearchActivity extends BaseFragmentActivity implements MMAdvancedSearchContract.MMAdvancedSearchView,
        AdvSearchAdapter.AdvSearchAdapterDelegate{

    private LinearLayout mRlTimeView;
    private RelativeLayout mRlSdvSearchStartTime;
    private TextView mTvStartTime;
    private TextView mTvSdvSearchStartTime;
    private RelativeLayout mRlSdvSearchEndTime;
    private TextView mTvEndTime;
    private TextView mTvSdvSearchEndTime;
    private RelativeLayout mRlLine1;
    private ListView mAdvSearchListview;
    private RelativeLayout mRlAdvSearchBottom;
    private TextView mFilemanagerAdvSearch;
    private ImageView mImgBackPort;
    private TimeSelectorByFileManager timeSelector;
    private MMAdvancedSearchPresenter presenter;
    private AdvSearchAdapter advSearchAdapter;
    private List<Host> listHost;
    /**
     * This is passed to setResult as the result code, not used as a request code.
     */
    private final int INTENT_TO_SEARCH = 2;
    /**
     * This pattern formats the default dates and the picker's upper bound, so the date strings
     * held here contain no time part.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Both fields are filled with today's date in initView. They change only when a picked date
     * passes the order check.
     */
    private String searchEndTime = "";
    private String searchStartTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getHostInfo(List<Host> list) {

    }

    @Override
    protected void addListener() {

        rxClick(mTvStartTime, v -> {

        });
        rxClick(mTvEndTime, v -> {

        });

        // The second argument comes back as timeType in onClickSelectSure, where 1 means the start
        // date and 2 means the end date.
        rxClick(mTvSdvSearchStartTime, v -> {
            timeSelector.show(mTvSdvSearchStartTime, 1);
        });
        rxClick(mTvSdvSearchEndTime, v -> {
            timeSelector.show(mTvSdvSearchEndTime, 2);
        });

        rxClick(mImgBackPort, v -> {
            finish();
        });
        //高级搜索
        rxClick(mFilemanagerAdvSearch, v -> {
            if (getCurrentTime(searchStartTime, searchEndTime)) {
                T.showShort(MMAdvancedSearchActivity.this, BCLStringUtils.getString(R.string.mm_filemanage_time_error));
                return;
            }
            String[] sArrayHostId = getHostIdInfo();
            // Padding the dates makes the range cover whole days. For a single day D, it becomes
            // "D 00:00:00" to "D 23:59:59".
            onClickSeniorSearch(searchStartTime + " 00:00:00",
                    searchEndTime + " 23:59:59", sArrayHostId);
        });

        timeSelector.setTimeSelectDelegate(new TimeSelectorByFileManager.TimeSelectDelegate() {
            @Override
            public boolean onClickSelectSure(int timeType, String timeStr) {
                // An empty pick is rejected with false, and neither stored date changes.
                if (TextUtils.isEmpty(timeStr)) {
                    return false;
                }
                String starTime;
                String endTime;
                switch (timeType) {
                    case 1:
                        // A new start date is compared with the end date read from the end label's
                        // text, not with the searchEndTime field.
                        starTime = timeStr + " 00:00:00";
                        endTime = mTvSdvSearchEndTime.getText().toString() + " 23:59:59";
                        if (getCurrentTime(starTime, endTime)) {
                            T.showShort(MMAdvancedSearchActivity.this,
                                    BCLStringUtils.getString(R.string.mm_filemanage_time_error));
                            return false;
                        }
                        // The field is written only after the order check passes, so a rejected
                        // pick keeps the previous start.
                        searchStartTime = timeStr;
                        return true;
                    case 2:
                        starTime = mTvSdvSearchStartTime.getText().toString() + " 00:00:00";
                        endTime = timeStr + " 23:59:59";
                        if (getCurrentTime(starTime, endTime)) {
                            T.showShort(MMAdvancedSearchActivity.this,
                                    BCLStringUtils.getString(R.string.mm_filemanage_time_error));
                            return false;
                        }
                        searchEndTime = timeStr;
                        return true;
                    // Any other type is accepted, and no field changes.
                    default:
                        return true;
                }

            }
        });
    }

    /**
     * This checks the padded range again and requires at least one host caption. It then packs
     * "startTime", "endTime" and the "hostInfo" String array (put as Serializable) into the result
     * Intent, sets result code 2 and finishes.
     */
    private void onClickSeniorSearch(String startTime, String endTime, String[]
            sArrayHostId) {
        if (getCurrentTime(startTime, endTime)) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_filemanage_time_error));
            return;
        }

        // A null array and an empty array both show the "select device" message instead of
        // returning a result.
        if (sArrayHostId == null || sArrayHostId.length == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_filemanage_select_device_please));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("startTime",  startTime);
        bundle.putString("endTime",  endTime);
        bundle.putSerializable("hostInfo",  sArrayHostId);
        intent.putExtras(bundle);
        setResult(INTENT_TO_SEARCH,intent);
        finish();
    }
    /**
     * This returns true only when both strings parse and the start is strictly later than the end.
     * For example, "D 00:00:00" against "D 23:59:59" gives false, and a start one day after the
     * end gives true. A ParseException is printed and gives false, so unparseable input counts as
     * correctly ordered.
     */
    private boolean getCurrentTime(String strStart, String strEnd) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date start;
        Date end;
        try {
            start = sdf.parse(strStart);
            end = sdf.parse(strEnd);

            if (start != null && end != null) {
                if (start.getTime() > end.getTime()) {
                    return true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * This collects the captions of the chosen hosts, not other IDs, and skips null or empty
     * captions. For example, three hosts with two chosen, one of them with an empty caption, give
     * a one-element array. A null or empty host list gives an empty array.
     */
    private String[] getHostIdInfo() {
        List<String> list = new ArrayList<>();
        if (listHost == null || listHost.size() == 0) {
            return new String[]{};
        }
        for (int i = 0; i < listHost.size(); i++) {
            if (listHost.get(i).isChoose()) {
                if (listHost.get(i).getStrCaption() != null &&
                        !"".equals(listHost.get(i).getStrCaption())) {
                    list.add(listHost.get(i).getStrCaption());
                }
            }
        }
        String[] array = list.toArray(new String[list.size()]);
        return array;
    }
    @Override
    protected void initPresenter() {
        presenter = new MMAdvancedSearchPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmadvanced_search;
    }

    @Override
    protected void initView(Bundle bundle) {
        mImgBackPort = findViewById(R.id.img_back_port);
        mRlTimeView = findViewById(R.id.rl_time_view);
        mRlSdvSearchStartTime = findViewById(R.id.rl_sdv_search_startTime);
        mTvStartTime = findViewById(R.id.tv_startTime);
        mTvSdvSearchStartTime = findViewById(R.id.tv_sdv_search_startTime);
        mRlSdvSearchEndTime = findViewById(R.id.rl_sdv_search_endTime);
        mTvEndTime = findViewById(R.id.tv_endTime);
        mTvSdvSearchEndTime = findViewById(R.id.tv_sdv_search_endTime);
        mRlLine1 = findViewById(R.id.rl_line1);
        mAdvSearchListview = findViewById(R.id.adv_search_listview);
        mRlAdvSearchBottom = findViewById(R.id.rl_adv_search_bottom);
        mFilemanagerAdvSearch = findViewById(R.id.filemanager_adv_search);
        // The delegate is this activity, which implements AdvSearchAdapterDelegate.
        advSearchAdapter = new AdvSearchAdapter(this);
        mAdvSearchListview.setAdapter(advSearchAdapter);
        advSearchAdapter.setDelegate(this);

        // Both dates start as today's date, formatted with FORMAT_DATE. The setters also write the
        // formatted text into the two labels.
        Calendar mc = Calendar.getInstance();
        setSearchStartTime(CommonUtil.format(mc.getTimeInMillis(), FORMAT_DATE));
        setSearchEndTime(CommonUtil.format(mc.getTimeInMillis(),FORMAT_DATE));
        // The special-date variant and the standard one each have their own fixed earliest
        // selectable date, and both use today as the latest. The time selector is built after the
        // default dates are set, and it must exist before addListener sets its delegate.
        if(AppUtils.isSupportSpecialDate()){
            timeSelector = new IranTimeSelectorByFileManager(this, null , "1993-03-21 00:00", CommonUtil.format(mc.getTimeInMillis(), FORMAT_DATE));
        }else {
            timeSelector = new TimeSelectorByFileManager(this, null , "1996-01-01 00:00", CommonUtil.format(mc.getTimeInMillis(), FORMAT_DATE));
        }

        // listHost keeps the same list reference that is given to the adapter. getHostIdInfo and
        // onDetach read isChoose on its entries.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        listHost = hosts;
        if (hosts != null ) {
            advSearchAdapter.setList(hosts);
            advSearchAdapter.notifyDataSetChanged();
        }
    }




    @Override
    protected void loadData() {

    }

    /**
     * The field keeps the raw "yyyy-MM-dd" string, while the label shows the text from
     * AppUtils.formatSpecialDate. The two can therefore differ, and the picker callback reads the
     * label.
     */
    private void setSearchEndTime(String time) {
        searchEndTime = time;
        mTvSdvSearchEndTime.setText(AppUtils.formatSpecialDate(time, this));
    }
    private void setSearchStartTime(String time) {
        searchStartTime = time;
        mTvSdvSearchStartTime.setText(AppUtils.formatSpecialDate(time, this));
    }

    @Override
    protected void initVariables() {

    }

    /**
     * Clearing the chosen flags means selections made on this screen do not stay on these Host
     * objects after it is detached.
     */
    @Override
    protected void onDetach() {
        if(listHost != null && listHost.size() > 0){
            for (Host host : listHost) {
                if(host.isChoose()){
                    host.setChoose(false);
                }
            }
        }
        if (presenter != null) {
            presenter.onDetach();
        }

    }
}
