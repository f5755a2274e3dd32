/*
 * Shows a two-level list of alarm types in a RecyclerView: parent rows can expand to show child
 * rows, and a click leaves only the clicked row selected. On each click on a parent or child row,
 * resetAllSelections clears every selection flag, the clicked item is marked, the whole list is
 * redrawn, and the item and its display text go to the delegate. Row text comes from
 * appKeyGetAppVaule, which turns a key into a string resource. It reads the host set by setHost
 * only to pick the wording of the storage-medium-error key.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AMAlarmSelectTypeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;

    /**
     * 当前设备
     */
    private Host host;

    /**
     * 选择回调
     */
    private AMAlarmSelectTypeAdapterDelegate amAlarmSelectTypeAdapterDelegate;

    /**
     * 选择回调
     */
    public interface AMAlarmSelectTypeAdapterDelegate {

        /**
         * 点击报警类型
         * @param parentItem 选中的报警类型项
         */
        void onClickAlarmTypeItem(MultiItemEntity parentItem, String appValue);
    }

    public AMAlarmSelectTypeAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // Items whose view type is 0 bind as parent rows and any other type as child rows. convert
        // casts by this type, so a type-0 item must be a TDP2PProAlarmType and every other item a
        // TDP2PProAlarmChildrenType.
        addItemType(0, R.layout.item_alarm_select_type);
        addItemType(1, R.layout.item_alarm_select_childer_type);
    }

    /**
     * 设置回调
     */
    public void setAmAlarmSelectTypeAdapterDelegate(AMAlarmSelectTypeAdapterDelegate amAlarmSelectTypeAdapterDelegate) {
        this.amAlarmSelectTypeAdapterDelegate = amAlarmSelectTypeAdapterDelegate;
    }

    /**
     * 绑定报警类型项
     * @param helper
     * @param multiItemEntity
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        int viewType = helper.getItemViewType();
        if (viewType == 0) {
            final TDP2PProAlarmType parentItem = (TDP2PProAlarmType) multiItemEntity;
            // A custom type shows its stored key text as-is instead of resolving it to a string
            // resource.
            if(parentItem.isCustomType()) {
                helper.setText(R.id.tv_alarm_type_name, parentItem.getAppStrKey());
            } else {
                helper.setText(R.id.tv_alarm_type_name, appKeyGetAppVaule(parentItem.getAppStrKey()));
            }

            // Both branches set the color and the icon because row views are recycled, and setting
            // only one would leave a previous row's look on this one.
            if(parentItem.isSelect()) {
                helper.setTextColor(R.id.tv_alarm_type_name, ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                helper.setImageResource(R.id.iv_alalm_select, R.drawable.am_alarm_edit_select);
            } else {
                helper.setTextColor(R.id.tv_alarm_type_name, ContextCompat.getColor(mContext, R.color.colorTextTitle));
                helper.setImageResource(R.id.iv_alalm_select, R.drawable.am_alarm_edit_select_normal);
            }

            if (parentItem.isExpanded()) {
                helper.setImageResource(R.id.iv_alarm_expand, R.drawable.am_select_up);
            } else {
                helper.setImageResource(R.id.iv_alarm_expand, R.drawable.am_select_down);
            }

            // The arrow is hidden for a type with no sub items, so only rows that can open show
            // it.
            helper.setVisible(R.id.iv_alarm_expand, parentItem.hasSubItem());
            // setGone hides the divider on the row whose adapter position equals the last data
            // index and shows it on every other row. getData also counts expanded child rows.
            helper.setGone(R.id.view_split, helper.getAdapterPosition() != getData().size()-1);

            helper.getView(R.id.iv_alarm_expand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time because
                    // expanding or collapsing earlier rows shifts this row. NO_POSITION means the
                    // row is being removed or laid out again, so the click is dropped.
                    int pos = helper.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if (parentItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });

            helper.getView(R.id.ll_select_alarm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 选中位置*/
                    int pos = helper.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Clicking the body of an open parent only collapses it. Clicking a closed one
                    // first collapses every other open parent, so only this one ends up open.
                    if(parentItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        /* 获取选中*/
                        IExpandable targetItem = (IExpandable) getData().get(pos);
                        /* 折叠非 target*/
                        for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                            if (((IExpandable)getData().get(i)).isExpanded()) {
                                collapse(i);
                            }
                        }
                        // The target was captured before the loop because each collapse removes
                        // child rows and shifts positions. For example, with the target at 5 and
                        // the parent at 2 open with 2 children, the target moves to 3, and indexOf
                        // finds 3 before the header count is added.
                        expand(getData().indexOf(targetItem) + getHeaderLayoutCount());
                    }
                    // 重置选中状态
                    resetAllSelections();
                    // 设置当前选中状态
                    parentItem.setSelect(!parentItem.isSelect());
                    // 刷新数据
                    notifyDataSetChanged();

                    // A null delegate is allowed, and the selection and redraw above still happen.
                    if (amAlarmSelectTypeAdapterDelegate != null) {
                        // The callback gets the same text the row shows, the raw key for a
                        // custom type.
                        String appValue = parentItem.isCustomType() ? parentItem.getAppStrKey()
                                : appKeyGetAppVaule(parentItem.getAppStrKey());
                        amAlarmSelectTypeAdapterDelegate.onClickAlarmTypeItem(parentItem, appValue);
                    }
                }
            });
        } else {
            final TDP2PProAlarmType.TDP2PProAlarmChildrenType childItem = (TDP2PProAlarmType.TDP2PProAlarmChildrenType) multiItemEntity;

            // The text is resolved once at bind time and captured by the listener, so the callback
            // carries exactly what the row shows.
            String appValue = appKeyGetAppVaule(childItem.getAppStrKey());
            helper.setText(R.id.tv_alarm_type_name, appValue);

            if(childItem.isSelect()) {
                helper.setTextColor(R.id.tv_alarm_type_name, ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                helper.setImageResource(R.id.iv_alalm_select, R.drawable.am_alarm_edit_select);
            } else {
                helper.setTextColor(R.id.tv_alarm_type_name, ContextCompat.getColor(mContext, R.color.colorTextTitle));
                helper.setImageResource(R.id.iv_alalm_select, R.drawable.am_alarm_edit_select_normal);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    // 重置选中状态
                    resetAllSelections();
                    // 设置当前选中状态
                    childItem.setSelect(!childItem.isSelect());
                    // 刷新数据
                    notifyDataSetChanged();

                    if (amAlarmSelectTypeAdapterDelegate != null) {
                        amAlarmSelectTypeAdapterDelegate.onClickAlarmTypeItem(childItem, appValue);
                    }
                }
            });
        }
    }


    /**
     * Returns the "unknown" type string when the context is null, the key is empty, or no string
     * resource has that name. With a host set, the storage-medium-error key gives the SD text for
     * an IpCamera and the disk read/write text for any other device type. Otherwise getIdentifier
     * finds a string resource named by the key in the app package. It returns 0 when none exists,
     * which keeps the default. Any exception is logged and the default is returned.
     */
    private String appKeyGetAppVaule(String appKey) {
        String appValue = BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_unknown);

        if (mContext == null) {
            return appValue;
        }

        if (TextUtils.isEmpty(appKey)) {
            return appValue;
        }

        /* 磁盘读写异常首先判断是否是ipc 还是 nvr*/
        if (host != null) {
            if (TextUtils.equals(appKey, "am_alarm_storage_medium_error")) {
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    return BCLStringUtils.getString(R.string.am_sd_abnormal_alarm);
                } else {
                    return BCLStringUtils.getString(R.string.am_disk_read_and_write_error);
                }

            }
        }

        /* 获取appkey对应值*/
        int stringPtrId = 0;
        try {
            stringPtrId = mContext.getResources().getIdentifier(appKey,"string",mContext.getPackageName());
            if (stringPtrId > 0) {
                appValue = mContext.getString(stringPtrId);
            }
        } catch (Exception e) {
            BCLLog.e("AMAlarmSelectTypeAdapter", "appKey——getAppValue Exception = " + e.toString()
                    + "__current appKey = " + appKey);
        }

        return appValue;
    }


    /**
     * 重置所有项的选中状态
     */
    private void resetAllSelections() {
        // The bound is getItemCount, which can exceed the data size. Entries of neither type,
        // including null, are skipped by the instanceof checks.
        for (int i = 0; i < getItemCount(); i++) {
            MultiItemEntity item = getItem(i);
            if (item instanceof TDP2PProAlarmType) {
                ((TDP2PProAlarmType) item).setSelect(false);
                // Children are also cleared through the parent's sub item list. This resets a
                // selected child inside a collapsed parent, which is not in the adapter data.
                List<?> subItems = ((TDP2PProAlarmType) item).getSubItems();
                if (subItems != null) {
                    for (Object sub : subItems) {
                        if (sub instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                            ((TDP2PProAlarmType.TDP2PProAlarmChildrenType) sub).setSelect(false);
                        }
                    }
                }
            } else if (item instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                ((TDP2PProAlarmType.TDP2PProAlarmChildrenType) item).setSelect(false);
            }
        }
    }


    /**
     * 设置当前设备
     */
    public void setHost(Host host) {
        // Only appKeyGetAppVaule reads this, so rows already bound keep their old text until they
        // are bound again.
        this.host = host;
    }
}
