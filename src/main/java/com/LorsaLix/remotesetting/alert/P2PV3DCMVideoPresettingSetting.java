/*
 * Shows a popup panel that lists presets and works in one of two modes, preset or cruise, chosen
 * each time it is shown. The view inflates its layout into itself and is set as the content of its
 * own PopupWindow. setDataList fills the list, and showStreamView sets the mode, the labels and
 * the size before showing the panel. Picking a row stores a one-based number and enables the two
 * action rows. Clicking an action row passes that number, a fixed speed and a mode-specific code
 * to the delegate, so setDelegate and showStreamView must run before any action row is clicked.
 */
package com.LorsaLix.remotesetting.alert;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.dradatro.utils.LanguageUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMVideoPresettingSetting extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{


    private TextView titleTextView;
    private ImageView backImg;
    private RelativeLayout presettingRl;
    private ListView presettingList;
    private VideoPresettingSettingViewDelegate delegate;
    private P2PV3DCMVideoPresettingAdapter presettingAdapter;
    private RelativeLayout startRl;
    private RelativeLayout stopRl;
    private TextView startTxt;
    private TextView stopTxt;
    /**
     * Boxed flag that only showStreamView assigns: true selects the preset actions and false the
     * cruise actions, in both onClick and onItemClick.
     */
    private Boolean isPresetting;
    protected PopupWindow videoParamPopupWindow;
    /**
     * Speed sent unchanged with every delegate call; nothing in this class changes it.
     */
    private int normalSpeed =3;
    protected View view;
    /**
     * One-based number of the chosen row, sent as the number argument to each delegate method.
     */
    private int position;

    public P2PV3DCMVideoPresettingSetting(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this LinearLayout, so the
        // returned view is this same object, which initView then gives to the popup as its
        // content.
        this.view = mInflater.inflate(R.layout.p2pv3_dcm_dlg_videoplay_presetting_settingscreen_view, this);
        initView(view);
        addListener();
    }

    private void initView(View view) {
        presettingRl = (RelativeLayout) findViewById(R.id.rtv_center_presetting);
        presettingList = (ListView) findViewById(R.id.presetting_listview);
        titleTextView = (TextView) findViewById(R.id.dlg_title);
        startRl = (RelativeLayout) findViewById(R.id.rl_preset_set);
        stopRl = (RelativeLayout) findViewById(R.id.rl_preset_call);
        startTxt = (TextView) findViewById(R.id.txt_start);
        stopTxt = (TextView) findViewById(R.id.txt_stop);
        backImg = (ImageView) findViewById(R.id.back_img);

        // The popup is built once per instance and reused for every later show and dismiss.
        videoParamPopupWindow=new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);// 设置PopupWindow显示的内容
        videoParamPopupWindow.setOutsideTouchable(false);// 点击外部不消失
        videoParamPopupWindow.setFocusable(false);// 设置failse 可以不拦截PopupWindow按钮操作
        videoParamPopupWindow.setAnimationStyle(R.style.p2pv3_dcm_videoplay_bottom_pop_anim);// 使用某个动画;
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));// 要为popupWindow设置一个背景才有效
    }

    private void addListener() {
        presettingList.setOnItemClickListener(this);
        startRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls give the new
     * list to the existing adapter instead. Both paths end with notifyDataSetChanged so the rows
     * redraw.
     */
    public void setDataList(List dataList) {
        if (null == presettingAdapter) {
            presettingAdapter = new P2PV3DCMVideoPresettingAdapter(getContext(), dataList);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(dataList);
            presettingAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        // The back icon only dismisses the popup and leaves the highlighted row in the adapter,
        // unlike hiddenStreamView.
        int id = v.getId();
        if (id == R.id.back_img) {
            videoParamPopupWindow.dismiss();
        } else if (id == R.id.rl_preset_set) {
            // In preset mode the set row sends code 115 to preSetting. In cruise mode it sends 124
            // to startCruise, and the panel stays open.
            if (isPresetting){
                delegate.preSetting(115, normalSpeed, position);
                // Clears the adapter's highlight and dismisses the popup, so the next showing
                // starts with no row marked; only the preset-set action closes the panel this way.
                hiddenStreamView();
            } else {
                delegate.startCruise(124, normalSpeed, position);
            }
        } else if (id == R.id.rl_preset_call) {
            // In preset mode the call row sends 116 to requestPresetting and stays open. In cruise
            // mode it sends 0 to stopCruise.
            if (isPresetting){
                delegate.requestPresetting(116, normalSpeed, position);
            } else {
                delegate.stopCruise(0, normalSpeed, position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the zero-based index to the adapter so it can mark that row, then redraws the
        // list.
        presettingAdapter.recordPosition(position);
        presettingAdapter.notifyDataSetChanged();
        // For example, tapping the third row gives index 2, so 3 is stored and later sent to the
        // delegate.
        this.position = position + 1;
        if (this.position==0){
            startTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_set));
            stopTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_call));
            startRl.setEnabled(false);
            stopRl.setEnabled(false);
            startTxt.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            stopTxt.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else {
            // Labels are set again for the current mode, and both action rows become enabled with
            // the theme colour, replacing the disabled look that showStreamView applied.
            if (isPresetting){
                titleTextView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_title));
                startTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_set));
                stopTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_call));
            } else {
                titleTextView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_cruise_title));
                startTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
                stopTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_cruise_stop));
            }
            startRl.setEnabled(true);
            stopRl.setEnabled(true);
            startTxt.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            stopTxt.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
    }

    /**
     * Every showing resets the mode, title and action labels. It also disables both action rows
     * and gives them the selected-text colour until a row is picked in onItemClick.
     */
    public void showStreamView(View anchorView, int height, int width, int offsetX, int offsetY, boolean isPresetting, boolean isPort) {
        this.isPresetting = isPresetting;
        if (isPresetting){
            titleTextView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_title));
            startTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_set));
            stopTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_preset_call));
        } else {
            titleTextView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_cruise_title));
            startTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
            stopTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_cruise_stop));
        }
        startRl.setEnabled(false);
        stopRl.setEnabled(false);
        startTxt.setTextColor(getResources().getColor(R.color.p2pv3_dcm_selectedtext_color));
        stopTxt.setTextColor(getResources().getColor(R.color.p2pv3_dcm_selectedtext_color));
        // When LanguageUtil.isNeedTurn returns true, the landscape x offset is the full screen
        // width; otherwise it is 0. Only the landscape branch uses it.
        int marginRight = LanguageUtil.isNeedTurn(getContext()) ? ScreenUtils.getScreenWidth(getContext()) : 0;
        // Portrait: the popup takes the caller's height and width and sits at the bottom centre of
        // the anchor's window with no offset.
        if (isPort){
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // getLayoutParams returns null before this view has a parent, so a MATCH_PARENT
            // default is made; only its height is then taken from the argument.
            if (layoutParams == null) {
                layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = height ;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
            videoParamPopupWindow.setHeight(height);
            videoParamPopupWindow.setWidth(width);
            videoParamPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
        } else {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = height ;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
            videoParamPopupWindow.setHeight(anchorView.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext())*1/3);
            videoParamPopupWindow.showAtLocation(anchorView, Gravity.END | Gravity.CENTER_VERTICAL, marginRight , 0);
        }
    }

    /**
     * Only dismisses the popup; unlike hiddenStreamView, it keeps the adapter's highlighted row.
     */
    public void closeVideoPresettingView(){
        videoParamPopupWindow.dismiss();
    }
    /* 刷新和隐藏*/
    public void hiddenStreamView() {
        // Both steps check for null, so this can be called before setDataList has created the
        // adapter; recording -1 clears the highlight.
        if(presettingAdapter!=null){
            presettingAdapter.recordPosition(-1);
            presettingAdapter.notifyDataSetChanged();
        }
        if(videoParamPopupWindow!=null) {
            videoParamPopupWindow.dismiss();
        }
    }

    /**
     * Set this before any action row is clicked, because onClick calls the delegate directly.
     */
    public void setDelegate(VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks from the two action rows. Each receives the code chosen in onClick, the fixed
     * speed and the one-based row number.
     */
    public interface VideoPresettingSettingViewDelegate{
        void preSetting(int msgBody, int speed, int number);
        void requestPresetting(int msgBody, int speed, int number);
        void startCruise(int msgBody, int speed, int number);
        void stopCruise(int msgBody, int speed, int number);
    }

    /**
     * Takes a string resource id and replaces the title; a later showStreamView or row pick sets
     * its own title over it.
     */
    public void setTitle(int p2pv3_dcm_dialog_settting_expandpreset_title) {
        titleTextView.setText(BCLStringUtils.getString(p2pv3_dcm_dialog_settting_expandpreset_title));
    }
}
