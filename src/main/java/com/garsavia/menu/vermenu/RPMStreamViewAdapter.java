/*
 * Lists the stream definitions a device offers. Each row is labelled from its level and
 * resolution, and the row whose level matches the one set by setSelectLevel gets the theme colour.
 * The row layout is chosen once in the constructor from the horizontal and new-style flags.
 */
package com.garsavia.menu.vermenu;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class RPMStreamViewAdapter extends BaseQuickAdapter<CGIDefinition.DefinitionPara, BaseViewHolder> {
    private boolean isHor;
    private int selectLevel;

    public RPMStreamViewAdapter(Context mContext, boolean isHor , List<CGIDefinition.DefinitionPara> data){
        super(isHor? R.layout.rm_item_hor_view_stream: R.layout.rm_item_view_stream, data);
        // Stores the context in the base adapter's field, which convert needs for theme colours
        // and otherwise skips every row.
        this.mContext = mContext;
    }

    public RPMStreamViewAdapter(Context mContext, boolean isHor , List<CGIDefinition.DefinitionPara> data, boolean isNew){
        // A horizontal layout wins over isNew; isNew only matters in the vertical case.
        super(isHor? R.layout.rm_item_hor_view_stream: isNew ? R.layout.rpm_new_item_stream : R.layout.rm_item_view_stream, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CGIDefinition.DefinitionPara item) {
        if(mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (item == null) {
            BCLLog.e("data == null");
            return;
        }

        TextView tvStream = helper.getView(R.id.tv_item_stream);
        tvStream.setText(getStreamTypeTitle(item.getVideoWidth(), item.getVideoHeight(), item.getLevelId()));

        // selectLevel defaults to 0, so until setSelectLevel is called the SD row (level 0) is the
        // highlighted one.
        if (item.getLevelId() == selectLevel) {
            tvStream.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            tvStream.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_PlaceHolderColor));
        }
    }

    /**
     * Level -1 is auto and 0 is SD. Every other level, including those below -1, is titled by
     * pixel count with the same thresholds as RPMNewVerMenu; for example 3840×2160 gives
     * extremely-high.
     */
    public String getStreamTypeTitle(int videoWidth, int videoHeight, int levelId) {
        if (levelId == -1) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_auto);
        } else if (levelId == 0) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        } else {
            int videoCount = videoWidth * videoHeight;
            if (videoCount <= 1920 * 1080) {
                return BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
            } else if (videoCount <= 4665600) {
                return BCLStringUtils.getString(R.string.rpm_device_remoteplay_superhight);
            } else if (videoCount <= 4096 * 2160) {
                return BCLStringUtils.getString(R.string.rpm_device_remoteplay_extremely_hight);
            } else if (videoCount <= 7680 * 4320) {
                return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
            } else {
                return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
            }
        }
    }

    /**
     * Only stores the level. Rows already bound keep their colours until the adapter rebinds them.
     */
    public void setSelectLevel(int selectLevel) {
        this.selectLevel = selectLevel;
    }
}
