package com.belrotor.manager.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

public class DMPlaceHolderFragment extends BaseFragment {
    /**
     * Any value other than the three constants, including the initial 0, gets the default layout,
     * and initView then starts no animation and resizes nothing.
     */
    private int type = 0;
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_CHANNEL = 2;

    public static final int TYPE_SHIELD = 3;

    private DMManagerDeviceContract.DMManagerDeviceView dmManagerDeviceView;
    /**
     * Only read for the shield layout: 0 selects the wider margin pair, any other value the
     * narrower one.
     */
    private int deviceConnType = 0;
    /**
     * When true, the shield guide tints the icon and name with the theme's Style_Color.
     */
    private boolean isOpenVideoBlock = false;
    /**
     * True from loadData until the guide is dismissed; the locale receiver acts only while it is
     * true.
     */
    private boolean isGuideShow = false;

    public void setDataInfo(DMManagerDeviceContract.DMManagerDeviceView dmManagerDeviceView, int type,int deviceConnType,boolean isOpenVideoBlock){
        this.dmManagerDeviceView = dmManagerDeviceView;
        this.type = type;
        this.deviceConnType = deviceConnType;
        this.isOpenVideoBlock = isOpenVideoBlock;
    }

    /**
     * 判断是不是开启消隐发广播开启视频的界面
     */
    public boolean isShieldFragment() {
        return this.type == TYPE_SHIELD;
    }

    @Override
    public int getLayout() {
        // Maps type to one of four layouts; unknown types fall back to viewstub_default.
        int layoutId;

        if (this.type == TYPE_DEVICE) {
            layoutId = R.layout.viewstub_placeholder;
        } else if (this.type == TYPE_CHANNEL){
            layoutId = R.layout.viewstub_channel_placeholder;
        }else if (this.type == TYPE_SHIELD){
            layoutId = R.layout.viewstub_openvideo_placeholder;
        }else {
            layoutId = R.layout.viewstub_default;
        }
        return layoutId;
    }

    @Override
    protected void initVariables() {

    }

    /**
     * 折叠屏展开状态修改引导页
     */
    private void resetGuidByFold() {

        // Only runs when the inflated root is a ConstraintLayout and the fold device is expanded;
        // device-type guides are never changed here.
        if (view instanceof ConstraintLayout && DisplayUtil.isFoldDeviceExpand() ) {
            if (type == TYPE_CHANNEL){
                final ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(((ConstraintLayout) view));

                constraintSet.setMargin(R.id.line, ConstraintSet.TOP, SizeUtils.dp2px(50));
                // The top constraint of tv_i_know is cleared before it is hung from the bottom, so
                // the button is anchored to one side only: 100dp above the line, which itself
                // moves down to 50dp.
                constraintSet.clear(R.id.tv_i_know,ConstraintSet.TOP);
                constraintSet.setMargin(R.id.tv_i_know, ConstraintSet.BOTTOM, SizeUtils.dp2px(100));
                constraintSet.connect(R.id.tv_i_know,ConstraintSet.BOTTOM, R.id.line,ConstraintSet.TOP);

                constraintSet.applyTo((ConstraintLayout) view);
            }else if (type == TYPE_SHIELD){
                final ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(((ConstraintLayout) view));

                // Re-anchors the button's bottom to the top of ll_instruct with a 50dp gap,
                // replacing whatever bottom constraint the layout gave it.
                constraintSet.clear(R.id.tv_i_know,ConstraintSet.BOTTOM);
                constraintSet.setMargin(R.id.tv_i_know, ConstraintSet.BOTTOM, SizeUtils.dp2px(50));
                constraintSet.connect(R.id.tv_i_know,ConstraintSet.BOTTOM, R.id.ll_instruct,ConstraintSet.TOP);
                constraintSet.applyTo((ConstraintLayout) view);
            }
        }

    }

    @Override
    protected void initView(View view) {
        // A null view logs and returns, so no listeners, animations or sizing are applied.
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        // Uses the fragment's own view field, not the parameter.
        resetGuidByFold();

        // Returning true consumes every touch, so taps do not fall through the overlay to the
        // screen beneath.
        view.findViewById(R.id.fl_background).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(R.id.view_helper).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        /** 我知道了 */
        view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no contract view set, the click does nothing: the guide stays and the
                // receiver stays registered.
                if (dmManagerDeviceView != null) {
                    dmManagerDeviceView.hideGuidePlaceHolder(type);
                    setGuideShow(false);
                    unregisterReceiver();
                }
            }
        });

        if (type == TYPE_DEVICE || type == TYPE_CHANNEL) {
            View mHand = view.findViewById(R.id.iv_hand);
            View mArrow = view.findViewById(R.id.iv_guide_arrow);
            final ObjectAnimator animator_handGroup;
            final ObjectAnimator animator_arrowGroup;
            final ObjectAnimator animator_fade;

            if (type == TYPE_DEVICE) {
                // Single-value ofFloat animates from the current translation to this target. With
                // a 1080px-wide screen at density 3, the arrow slides to 750 − 1080 = −330px and
                // the hand to 450 − 1080 = −630px.
                animator_arrowGroup = ObjectAnimator.ofFloat(mArrow, "translationX", -ScreenUtils.getAppScreenWidth() + SizeUtils.dp2px(250));
                animator_handGroup = ObjectAnimator.ofFloat(mHand, "translationX", -ScreenUtils.getAppScreenWidth() + SizeUtils.dp2px(150));
                animator_fade = ObjectAnimator.ofFloat(mArrow, "alpha", 1.0f, 0.5f);
            }else {
                // The channel guide moves vertically instead: the arrow rises 32dp and the hand
                // 42dp.
                animator_arrowGroup = ObjectAnimator.ofFloat(mArrow, "translationY", (float) (-SizeUtils.dp2px(32)));
                animator_handGroup = ObjectAnimator.ofFloat(mHand, "translationY", (float) (-SizeUtils.dp2px(42)));
                animator_fade = ObjectAnimator.ofFloat(mArrow, "alpha", 1.0f, 0.5f);
            }

            if (animator_arrowGroup != null) {
                animator_arrowGroup.setRepeatMode(ValueAnimator.RESTART);
                animator_arrowGroup.setRepeatCount(ValueAnimator.INFINITE);

                animator_handGroup.setRepeatMode(ValueAnimator.RESTART);
                animator_handGroup.setRepeatCount(ValueAnimator.INFINITE);

                animator_fade.setRepeatMode(ValueAnimator.RESTART);
                animator_fade.setRepeatCount(ValueAnimator.INFINITE);

                // The set's 2000 ms duration is applied to all three child animators, and each
                // repeats without end, so they restart together in a loop.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(2000);
                animatorSet.playTogether(animator_arrowGroup,animator_handGroup,animator_fade);
                animatorSet.start();
            }
        }else if (type == TYPE_SHIELD) {
            LinearLayoutCompat llOpenVideo = ((LinearLayoutCompat) view.findViewById(R.id.ll_open_video));
            LinearLayoutCompat llInstruct = ((LinearLayoutCompat) view.findViewById(R.id.ll_instruct));
            ImageView mIvIcon = ((ImageView) view.findViewById(R.id.iv_icon));
            TextView mTvName = ((TextView) view.findViewById(R.id.tv_name));

            if (isOpenVideoBlock) {
                mTvName.setTextColor(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
                mIvIcon.setColorFilter(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
            }

            ConstraintLayout.LayoutParams mParamsOpenVideo = (ConstraintLayout.LayoutParams) llOpenVideo.getLayoutParams();
            ConstraintLayout.LayoutParams mParamsInstruct = (ConstraintLayout.LayoutParams) llInstruct.getLayoutParams();
            // Splits the screen into sixths. At 1080px, mWidthPer is 180: type 0 gives 360px on
            // both inner margins, and any other type gives 180px for the video block and 450px for
            // the instruction block. A width of 0 leaves the layout params untouched.
            int mScreenWidth = ScreenUtils.getScreenWidth();
            if (mScreenWidth != 0) {

                int mWidthPer = mScreenWidth / 6;
                mParamsOpenVideo.width = mWidthPer;
                mParamsOpenVideo.height = SizeUtils.dp2px(80);

                if (deviceConnType == 0){
                    mParamsOpenVideo.setMargins(0, 0, mWidthPer * 2, 0);
                    mParamsInstruct.setMargins(mWidthPer * 2, 0, 0, 0);
                }else {
                    mParamsOpenVideo.setMargins(0, 0, mWidthPer * 1, 0);
                    mParamsInstruct.setMargins((int) (mWidthPer * 2.5), 0, 0, 0);
                }
                llInstruct.setLayoutParams(mParamsInstruct);
                llOpenVideo.setLayoutParams(mParamsOpenVideo);
            }
        }
    }

    @Override
    protected void initPresenter() {


    }

    @Override
    public void onDestroy() {
        // Runs before the superclass teardown while context is still usable for unregistering.
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onMyDetach() {

    }


    /**
     * Stretches the scroll speed to 100/densityDpi ms per pixel, which is 100 ms per inch at any
     * density. For example, at 480 dpi this is about 0.21 ms per pixel.
     */
    public static class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 100f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }

    /**
     * Reports Integer.MAX_VALUE items so the list can scroll practically forever, cycling three
     * images by position % 3; for example, position 4 gives 1, which shows item2.
     */
    private static class PlaceHolderAdapter extends RecyclerView.Adapter<PlaceHolderAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root gets no layout params from the
            // RecyclerView.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder_item, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            int mDetPosition = position % 3;
            if (mDetPosition == 0) {
                holder.mImageView.setImageResource(R.mipmap.dm_placeholder_item1_big);
            } else if (mDetPosition == 1) {
                holder.mImageView.setImageResource(R.mipmap.dm_placeholder_item2_big);
            } else if (mDetPosition == 2) {
                holder.mImageView.setImageResource(R.mipmap.dm_placeholder_item3_big);
            }
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        private static class VH extends RecyclerView.ViewHolder {
            ImageView mImageView;

            VH(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.imageView);
                // Forces each image to the full screen width, so one item fills a row.
                mImageView.getLayoutParams().width = ScreenUtils.getScreenWidth();
            }
        }
    }

    public boolean isGuideShow() {
        return isGuideShow;
    }

    public void setGuideShow(boolean guideShow) {
        isGuideShow = guideShow;
    }

    @Override
    protected void loadData() {

        setGuideShow(true);
        // Registering here pairs with the unregister calls in the button, the receiver and
        // onDestroy.
        registDevStatusBroadcast();
    }
    /**
     * 设备状态广播
     */
    public LocaleChangeReceiver localeChangeReceiver;

    /**
     * 注册广播
     */
    private void registDevStatusBroadcast() {
        // With no context, no receiver exists, so a locale change cannot dismiss the guide.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        localeChangeReceiver = new LocaleChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions are subscribed, but onReceive reacts only to the locale change.
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // From API 33 the export flag is passed explicitly, since one of the actions is not a
        // system broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(localeChangeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(localeChangeReceiver, filter);
        }
    }

    /**
     * 设备状态广播
     */
    public class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {

                if (isGuideShow && dmManagerDeviceView!=null && getActivity()!=null){
                    BCLLog.e("LocaleChangeReceiver","Language change");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dmManagerDeviceView.hideGuidePlaceHolder(type);
                            setGuideShow(false);
                            unregisterReceiver();
                        }
                    });

                }
            }
        }
    }

    private void unregisterReceiver(){
        // Nulling the field lets the three callers all run this without unregistering twice, which
        // the platform rejects with IllegalArgumentException.
        if (context!=null && localeChangeReceiver!=null){
            context.unregisterReceiver(localeChangeReceiver);
            localeChangeReceiver = null;
        }
    }
}
