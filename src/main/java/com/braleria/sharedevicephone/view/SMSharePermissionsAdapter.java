/*
 * Binds each AuMAuthType to an sm_item_share_permission row that shows its caption. Tapping the
 * caption toggles its selection. The selected flag is written onto the AuMAuthType object itself,
 * so any holder of those objects sees the user's choices without a separate callback.
 */
package com.braleria.sharedevicephone.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * 共享授权权限处理
 */
public class SMSharePermissionsAdapter extends BaseQuickAdapter<AuMAuthType, BaseViewHolder> {

    public SMSharePermissionsAdapter(Context context, ArrayList<AuMAuthType> list) {
        super(R.layout.sm_item_share_permission,list);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AuMAuthType item) {
        // A null entry is logged and its row is left unbound instead of throwing.
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }

        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getCaption());
        boolean isSelect = item.isSelect();
        tvContent.setSelected(isSelect);
        // A selected caption takes the theme's Style_Color; otherwise it takes a fixed title
        // colour.
        if (isSelect) {
            tvContent.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            tvContent.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle333));
        }

        // The listener is replaced on every bind, so it always refers to the item currently shown
        // in that row.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                // Rebinding the row through convert refreshes both the selected state and the text
                // colour after the flag flips.
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

}
