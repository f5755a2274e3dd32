/*
 * Binds one row per device in an alarm-push settings list, showing the device name, a loading or
 * loaded hint, and an expandable panel of alarm switches and sub-entries. onBindViewHolder reads
 * each AMAPInfoBean and its PushEnableInfo host, sets the adapter-wide loadState from four
 * per-item load flags, and then shows or hides rows by online status, sharing type and which
 * requests have returned. When an item has finished loading, a delayed fade swaps the load hint
 * for an arrow; tapping the row then expands or collapses it through the KeepOneHolder.
 * setExpandableUtil must be called before the first holder is created, because each holder's
 * constructor reads the util.
 */
package com.ixmedex.alarmpush.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.common.bean.AMAPInfoBean;
import com.ixmedex.common.bean.PushEnableInfo;
import com.ixmedex.common.util.recycleritemanim.ExpandableViewHoldersUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class AMAlarmPushAdapter extends RecyclerView.Adapter<AMAlarmPushAdapter.AMAlarmPushViewHolder> {
    private Context mContext;
    /**
     * Caller-owned list; setList only stores the reference and does not notify the adapter, so the
     * caller must trigger the refresh.
     */
    private List<AMAPInfoBean> mList;
    /**
     * 加载状态
     */
    private int loadState;
    /**
     * Codes for loadState; there is one field for the whole adapter, so each bind overwrites it
     * just before loadChangeAnim reads it for that same holder.
     */
    private int LOADING = 1;
    private int LOADED = 2;

    // 用于监听item不同控件的点击事件
    private OnAlarmPushClickListener mAlarmPushClickListener;
    // 用于实现折叠以及展开动画的持有者
    private ExpandableViewHoldersUtil.KeepOneHolder<AMAlarmPushViewHolder> keepOne;
    /**
     * loadChangeAnim has a branch for this code that shows the acquire-failed text.
     */
    private int LOAD_FAIL = 3;
    /**
     * Read inside the AMAlarmPushViewHolder constructor, so it must be non-null before the
     * RecyclerView creates any holder.
     */
    private ExpandableViewHoldersUtil mExpandableUtil;

    public AMAlarmPushAdapter(Context mContext) {
        this.mContext = mContext;
        loadState = LOADING;
    }

    /**
     * Call before the adapter is attached or first laid out; holders take keepOne and the arrow
     * rotation from this util.
     */
    public void setExpandableUtil(ExpandableViewHoldersUtil mExpandableUtil) {
        this.mExpandableUtil = mExpandableUtil;
    }

    @NonNull
    @Override
    public AMAlarmPushViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_push, parent, false);
        return new AMAlarmPushViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AMAlarmPushViewHolder holder, int position) {
        // keepOne is assigned in the holder constructor, so it is already set here; binding it
        // first lets the holder reflect the expanded or collapsed state for this position.
        keepOne.bind(holder, position);
        AMAPInfoBean realAmapInfoBean = mList.get(position);
        PushEnableInfo pushEnableInfo = realAmapInfoBean.getPushEnableInfo();

        // Recycled holders may still run the arrow fade from an earlier item; listeners are
        // removed before cancel so its end callback cannot hide the load hint of the item now
        // being bound.
        if (holder.mArrowAnimatorSet != null) {
            holder.mArrowAnimatorSet.removeAllListeners();
            holder.mArrowAnimatorSet.cancel();
            holder.mArrowAnimatorSet = null;
        }
        // The arrow fade leaves this view at alpha 0, so it is reset to 1 for the new item.
        holder.mLlLoadHint.setAlpha(1F);

        //默认隐藏离线提示、加载提示和箭头
        holder.mTvApDeviceOffline.setVisibility(View.GONE);
        holder.mLlLoadHint.setVisibility(View.GONE);
        holder.mRlArrow.setVisibility(View.GONE);

        //设备名称
        holder.mTvApDevice.setText(pushEnableInfo.getHost().getStrCaption());

        // An offline host shows only the name and offline label; returning here skips loadState,
        // the load hint and setClick.
        if (!realAmapInfoBean.isHostIsOnline()) {
            holder.mTvApDeviceOffline.setVisibility(View.VISIBLE);
            holder.mLlLoadHint.setVisibility(View.GONE);
            return;
        }

        // Loaded only when all four results have returned; for example, offline, push and face
        // done but port still pending gives LOADING.
        if (realAmapInfoBean.isOnloadOffline()
                && realAmapInfoBean.isOnloadAlarmPush()
                && realAmapInfoBean.isOnloadFace()
                && realAmapInfoBean.isOnloadPort()) {
            //四项全部返回
            loadState = LOADED;
        } else {
            loadState = LOADING;
        }

        loadChangeAnim(holder, pushEnableInfo);

        // The row is tappable only for hosts with status 1 below; status 2 and any other value
        // stay unclickable.
        holder.mConstraintLayout.setClickable(false);

        //设备状态（1：在线，2：设备错误）
        int hostOnline = pushEnableInfo.getHost().getIsOnline();
        if (hostOnline == 2) {
            holder.mTvApDeviceOffline.setVisibility(View.VISIBLE);
            holder.mLlLoadHint.setVisibility(View.GONE);
            holder.mLlApPort.setVisibility(View.GONE);
        } else if (hostOnline == 1) {
            holder.mConstraintLayout.setClickable(true);
            // 阿里共享设备
            if (isAliShare(pushEnableInfo.getHost())) {
                holder.mTvApDeviceOffline.setVisibility(View.GONE);
                holder.mLlApFace.setVisibility(View.GONE);
                holder.mLlApPort.setVisibility(View.GONE);
                holder.mLlOffline.setVisibility(View.GONE);
                holder.mLlPushEnable.setVisibility(View.GONE);
            } else {
                holder.mTvApDeviceOffline.setVisibility(View.GONE);
                holder.mLlOffline.setVisibility(View.VISIBLE);
                holder.mLlPushEnable.setVisibility(View.VISIBLE);

                // While a request has not returned, the hint text shows in place of its switch;
                // once it returns, the switch shows with the fetched state.
                holder.mTvApDeviceOfflineHint.setVisibility(realAmapInfoBean.isOfflineRequest() ? View.GONE : View.VISIBLE);
                holder.mRlApDeviceOfflineSbtn.setVisibility(realAmapInfoBean.isOfflineRequest() ? View.VISIBLE : View.GONE);
                holder.mSbtnApDeviceOffline.setChecked(realAmapInfoBean.isOfflineAlarmEnable());

                holder.mTvApHint.setVisibility(realAmapInfoBean.isAlarmPushRequest() ? View.GONE : View.VISIBLE);
                holder.mRlApSbtn.setVisibility(realAmapInfoBean.isAlarmPushRequest() ? View.VISIBLE : View.GONE);
                holder.mSbtnAp.setChecked(pushEnableInfo.isPushEnable());

                //人脸告警
                if (realAmapInfoBean.isFaceRequest()) {
                    holder.mTvApFaceHint.setVisibility(View.GONE);
                    holder.mLlApFace.setVisibility(realAmapInfoBean.isFaceAlarmEnableShow() ? View.VISIBLE : View.GONE);
                } else {
                    holder.mLlApFace.setVisibility(View.GONE);
                }

                //端口告警
                if (realAmapInfoBean.isPortRequest()) {
                    holder.mTvApPortHint.setVisibility(View.GONE);
                    holder.mLlApPort.setVisibility(pushEnableInfo.getHost().getiAlarmInCount() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.mLlApPort.setVisibility(View.VISIBLE);
                    holder.mTvApPortHint.setVisibility(View.VISIBLE);
                }

            }
        }

        // Reached only for online beans, so each of those rebinds replaces every listener with
        // ones capturing this position and bean.
        setClick(holder, position, realAmapInfoBean);
    }

    /**
     * True only for a non-null host with a non-null owner id on the Ali connection type that is
     * either flagged as shared or has the owner id equal to the constant below.
     */
    private boolean isAliShare(Host host) {
        return host != null && host.getStrOwnerId() != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"));
    }

    // 对“加载中、已加载”的切换动画
    private void loadChangeAnim(AMAlarmPushViewHolder holder, PushEnableInfo pushEnableInfo) {
        if (pushEnableInfo == null || pushEnableInfo.getHost() == null) {
            BCLLog.e("pushEnableInfo == null || pushEnableInfo.getHost() == null");
            return;
        }
        if (loadState == LOADING) {
            holder.mLlLoadHint.setVisibility(View.VISIBLE);
            holder.mTvLoadHint.setText(mContext.getString(R.string.am_alarm_push_get_loading));
            holder.mLlLoadHint.setVisibility(View.VISIBLE);
        } else if (loadState == LOADED) {
            holder.mLlLoadHint.setVisibility(View.VISIBLE);
            holder.mTvLoadHint.setText(mContext.getString(R.string.am_alarm_push_get_loaded));
            // The arrow fade runs only for hosts with status 1, so loaded hosts in any other
            // status keep the loaded text visible.
            if (pushEnableInfo.getHost().getIsOnline() == 1) {
                showArrow(holder);
            }
        } else if (loadState == LOAD_FAIL) {
            holder.mTvLoadHint.setText(mContext.getString(R.string.am_acquire_alarm_fail));
            holder.mLlLoadHint.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadAnim(AMAlarmPushViewHolder holder) {
    }

    //加载中的动画
    private void startLoadAnim(AMAlarmPushViewHolder holder) {
        // 旋转动画，角度0-360
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    //加载完成后的动画--展示箭头
    private void showArrow(AMAlarmPushViewHolder holder) {
        AnimatorSet arrowAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(holder.mLlLoadHint, "alpha", 1F, 0F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(holder.mIvArrow, "alpha", 0F, 1F);
        arrowAnimatorSet.setStartDelay(1000);
        arrowAnimatorSet.setDuration(200);
        arrowAnimatorSet.play(objectAnimator1).with(objectAnimator2);
        // Start makes both views visible for the cross-fade; end removes the faded hint from
        // layout so only the arrow area remains.
        arrowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.mLlLoadHint.setVisibility(View.VISIBLE);
                holder.mRlArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.mLlLoadHint.setVisibility(View.GONE);
                holder.mRlArrow.setVisibility(View.VISIBLE);
            }
        });
        // Kept on the holder so the next bind of this holder can cancel it.
        holder.mArrowAnimatorSet = arrowAnimatorSet;
        arrowAnimatorSet.start();
    }

    private void setClick(AMAlarmPushViewHolder holder, int position, AMAPInfoBean realAmapInfoBean) {
        //点击item
        holder.mConstraintLayout.setOnClickListener(v -> {
            // Reads the live position instead of the bound one, and rejects the negative value
            // returned when the holder has no adapter position, or one past the list end.
            int adapterPosition = holder.getAdapterPosition();
            if (mList == null || adapterPosition < 0 || mList.size() <= adapterPosition) {
                BCLLog.e("mList == null || mList.size() <= adapterPosition");
                return;
            }
            AMAPInfoBean realAmapInfoBean1 = mList.get(adapterPosition);
            if (realAmapInfoBean1 == null || realAmapInfoBean1.getPushEnableInfo() == null || realAmapInfoBean1.getPushEnableInfo().getHost() == null) {
                BCLLog.e("realAmapInfoBean == null || realAmapInfoBean.getPushEnableInfo() == null || realAmapInfoBean.getPushEnableInfo().getHost() == null");
                return;
            }
            if (realAmapInfoBean1.getPushEnableInfo().getHost().getIsOnline() == 1) {
                // Only hosts with status 1 expand; KeepOneHolder is the object holding the fold
                // and expand animation for the rows.
                keepOne.toggle(holder);
            }
        });
        //设备推送开关点击
        holder.mRlApSbtn.setOnClickListener(v -> {
            if (mAlarmPushClickListener != null) {
                mAlarmPushClickListener.onSbtnClick(position, holder.mSbtnAp);
            }
        });
        //设备下线告警开关点击
        holder.mRlApDeviceOfflineSbtn.setOnClickListener(v -> {
            if (mAlarmPushClickListener != null) {
                mAlarmPushClickListener.onSbtnDeviceOfflineClick(position, holder.mSbtnApDeviceOffline);
            }
        });
        //通用告警
        holder.mLlApUniversal.setOnClickListener(v -> {
            if (mAlarmPushClickListener != null) {
                mAlarmPushClickListener.onUniversalClick(position, realAmapInfoBean);
            }
        });
        //人脸告警
        holder.mLlApFace.setOnClickListener(v -> {
            if (mAlarmPushClickListener != null && holder.mTvApFaceHint.getVisibility() == View.GONE) {
                mAlarmPushClickListener.onFaceClick(position, realAmapInfoBean);
            }
        });
        //端口告警
        holder.mLlApPort.setOnClickListener(v -> {
            if (mAlarmPushClickListener != null && holder.mTvApPortHint.getVisibility() == View.GONE) {
                mAlarmPushClickListener.onPortClick(position, realAmapInfoBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so binding never runs before setList.
        return mList != null ? mList.size() : 0;
    }

    public List<AMAPInfoBean> getList() {
        return mList;
    }

    public void setList(List<AMAPInfoBean> list) {
        this.mList = list;
    }

    public void setAlarmPushClickListener(OnAlarmPushClickListener alarmPushClickListener) {
        this.mAlarmPushClickListener = alarmPushClickListener;
    }

    /**
     * Implements Expandable so the util can find the panel to show or hide and run the arrow
     * rotation.
     */
    class AMAlarmPushViewHolder extends RecyclerView.ViewHolder implements ExpandableViewHoldersUtil.Expandable {
        private ConstraintLayout mConstraintLayout;
        private TextView mTvApDevice, mTvApDeviceOffline;
        private RelativeLayout mRlApSbtn;
        private AssSwitchButton mSbtnAp;

        private RelativeLayout mRlApDeviceOfflineSbtn;
        private AssSwitchButton mSbtnApDeviceOffline;

        private LinearLayout mLlApExpandable, mLlApUniversal, mLlApFace, mLlApPort;
        private LinearLayout mLlLoadHint, mLlOffline, mLlPushEnable;
        private RelativeLayout mRlArrow;
        private TextView mTvApFaceHint, mTvApPortHint, mTvApDeviceOfflineHint, mTvApHint, mTvLoadHint;
        private ImageView mIvArrow;
        /**
         * Current arrow fade, or null when none has run since the last bind.
         */
        private AnimatorSet mArrowAnimatorSet;

        AMAlarmPushViewHolder(View view) {
            super(view);
            mTvApDevice = view.findViewById(R.id.tv_ap_device);
            mConstraintLayout = view.findViewById(R.id.constraintlayout);
            mRlApSbtn = view.findViewById(R.id.rl_ap_sbtn);
            mSbtnAp = view.findViewById(R.id.sbtn_ap);

            mRlApDeviceOfflineSbtn = view.findViewById(R.id.rl_ap_device_offline_sbtn);
            mSbtnApDeviceOffline = view.findViewById(R.id.sbtn_ap_device_offline);

            mLlApExpandable = view.findViewById(R.id.ll_ap_expandable);
            mLlApUniversal = view.findViewById(R.id.ll_ap_universal);
            mLlApFace = view.findViewById(R.id.ll_ap_face);
            mLlApPort = view.findViewById(R.id.ll_ap_port);

            mLlOffline = view.findViewById(R.id.ll_offline);
            mLlPushEnable = view.findViewById(R.id.ll_push_enable);

            mTvApDeviceOffline = view.findViewById(R.id.tv_ap_device_offline);
            mLlLoadHint = view.findViewById(R.id.ll_load_hint);
            mTvLoadHint = view.findViewById(R.id.tv_load_hint);
            mTvApFaceHint = view.findViewById(R.id.tv_ap_face_hint);
            mTvApPortHint = view.findViewById(R.id.tv_ap_post_hint);
            mTvApDeviceOfflineHint = view.findViewById(R.id.tv_ap_device_offline_hint);
            mTvApHint = view.findViewById(R.id.tv_ap_hint);

            mRlArrow = view.findViewById(R.id.rl_arrow);
            mIvArrow = view.findViewById(R.id.iv_arrow);


            // Every holder reassigns the adapter's keepOne from the same util, so this needs
            // setExpandableUtil to have been called.
            keepOne = mExpandableUtil.getKeepOneHolder();
            // 一开始隐藏item的展开内容，透明度置0
            mLlApExpandable.setVisibility(View.GONE);
            mLlApExpandable.setAlpha(0);
        }

        @Override
        public View getExpandView() {
            return mLlApExpandable;
        }

        @Override
        public void doCustomAnim(boolean expand) {
            if (expand) {
                mExpandableUtil.rotateExpandIcon(mIvArrow, 180f, 0f);
            } else {
                mExpandableUtil.rotateExpandIcon(mIvArrow, 0f, 180f);
            }
        }
    }

    /**
     * Callbacks for row controls; every one is skipped when no listener is set, and the face and
     * port ones also wait for their request to return.
     */
    public interface OnAlarmPushClickListener {
        void onSbtnClick(int position, AssSwitchButton sbtn);

        void onSbtnDeviceOfflineClick(int position, AssSwitchButton sbtn);

        void onUniversalClick(int position, AMAPInfoBean realAmapInfoBean);

        void onFaceClick(int position, AMAPInfoBean realAmapInfoBean);

        void onPortClick(int position, AMAPInfoBean realAmapInfoBean);
    }
}
