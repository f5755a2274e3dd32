/*
 * Shows a popup for choosing a video stream. It offers either three fixed options or, when a
 * definition list is given, a list with a main-stream row and an auto row added at the end. Each
 * tap is reported to an RPMStreamTypeDelegate as a stream type, a switch value and an optional
 * DefinitionPara. Taps on the option whose label equals the text stored by setColorText are
 * ignored. onViewCreated must run before setColorText or setDefinitionParaList, because those
 * methods use the views it looks up. selectedDefinitionPara, set through setSelectLevel, decides
 * which stream type the auto row maps to.
 */
package com.garsavia.menu.vermenu.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.garsavia.menu.vermenu.RPMStreamViewAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * description：RPMStreamTypeView 码流
 */
public class RPMStreamTypeView extends BasePopupWindow {

    /**
     * The three fixed option labels shown when no definition list is available; they are null
     * until onViewCreated runs.
     */
    private TextView mTvSaveStream, mTvHighQuality, mTvMainHighFlow;
    // 码流转换回调
    private RPMStreamTypeDelegate mRPMStreamTypeDelegate;
    private boolean isHor;
    /**
     * Read in onViewCreated and setSupportStreamChild to show or hide mTvMainHighFlow.
     */
    private boolean isSupportStreamChild;  // 是否支持子码流显示
    /**
     * Compared against each fixed label's text so that tapping the option that is already
     * highlighted sends no callback.
     */
    private String selectedText;  // 记载选中文本

    /**
     * Backing list shared by the adapter and its click listener, so list positions map directly to
     * entries here.
     */
    private List<CGIDefinition.DefinitionPara> definitionParaList = new ArrayList<>();

    private LinearLayout llViewStream;
    private LinearLayout llSupportAutoViewStream;
    private RecyclerView recyclerView;
    private RPMStreamViewAdapter mAdapter;
    /**
     * Besides marking the highlighted row, this value decides in getStreamType what the auto row
     * (levelId -1) resolves to.
     */
    private CGIDefinition.DefinitionPara selectedDefinitionPara;

    public RPMStreamTypeView(Context context) {
        super(context);
        // isHor has not been assigned yet and is false, so this constructor always inflates the
        // vertical layout.
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    public RPMStreamTypeView(Context context, boolean isHor, boolean isSupportStreamChild) {
        super(context);
        // Both flags are assigned before setContentView so that onViewCreated, which reads them,
        // sees the caller's values.
        this.isHor = isHor;
        this.isSupportStreamChild = isSupportStreamChild;
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    public RPMStreamTypeView(Context context, int width, int height, boolean isHor, boolean isSupportStreamChild) {
        super(context, width, height);
        this.isHor = isHor;
        this.isSupportStreamChild = isSupportStreamChild;
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    public boolean isSupportStreamChild() {
        return isSupportStreamChild;
    }

    public void setSupportStreamChild(boolean supportStreamChild) {
        // Can be called before or after the views exist; before onViewCreated, only the flag is
        // stored and onViewCreated applies it later.
        isSupportStreamChild = supportStreamChild;
        if (isSupportStreamChild) {
            if (mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(View.GONE);
            }
        }
    }

    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate rPMStreamTypeDelegate) {
        this.mRPMStreamTypeDelegate = rPMStreamTypeDelegate;
    }

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        // Only stores the flag; the layout chosen at construction stays, and the new value only
        // affects an adapter that has not yet been created.
        isHor = hor;
    }

    public void setColorText(String selectedText) {
        // Every label is reset to the placeholder color first, so at most the labels equal to
        // selectedText end up highlighted, and a non-matching text clears all highlights.
        this.selectedText = selectedText;
        mTvSaveStream.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        mTvHighQuality.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        mTvMainHighFlow.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        if(mTvSaveStream.getText().equals(selectedText)){
            mTvSaveStream.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
        if(mTvHighQuality.getText().equals(selectedText)){
            mTvHighQuality.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
        if(mTvMainHighFlow.getText().equals(selectedText)){
            mTvMainHighFlow.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
    }

    public void setSelectLevel(CGIDefinition.DefinitionPara selectedDefinitionPara) {
        this.selectedDefinitionPara = selectedDefinitionPara;
        // Without an adapter, the value is only stored, where getStreamType can still use it.
        if(mAdapter != null && selectedDefinitionPara != null) {
            mAdapter.setSelectLevel(selectedDefinitionPara.getLevelId());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        setBlurBackgroundEnable(false); // 关闭模糊
        setBackgroundColor(Color.TRANSPARENT);
        // Only in the vertical layout does a tap on the popup's content view close it.
        if (!isHor) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mTvSaveStream = (TextView) contentView.findViewById(R.id.tv_save_stream);
        mTvHighQuality = (TextView) contentView.findViewById(R.id.tv_high_quality);
        mTvMainHighFlow = (TextView) contentView.findViewById(R.id.tv_main_high_flow);
        
        llViewStream = (LinearLayout) contentView.findViewById(R.id.ll_view_stream);
        llSupportAutoViewStream = (LinearLayout) contentView.findViewById(R.id.ll_view_suppot_auto_stream);
        // The RecyclerView gets a vertical LinearLayoutManager here, and setDefinitionParaList
        // attaches its adapter later.
        recyclerView = (RecyclerView) findViewById(R.id.rv_view_suppot_auto_stream);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setHasFixedSize(true);
        
        if (isSupportStreamChild) {
            if (mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(View.GONE);
            }
        }
        mTvSaveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is suppressed only when selectedText is non-empty and equals this
                // label, so with no selection every tap is reported.
                if(!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvSaveStream.getText())) {
                    return;
                }
                if (mRPMStreamTypeDelegate != null) {
                    // Save stream sends type 1 with switch value 5, high quality sends 0 with 5,
                    // and main high flow sends 0 with 50.
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(1, 5, null, true);
                }
            }
        });
        mTvHighQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvHighQuality.getText())) {
                    return;
                }
                if (mRPMStreamTypeDelegate != null) {
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0, 5, null, true);
                }
            }
        });
        mTvMainHighFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvMainHighFlow.getText())) {
                    return;
                }
                if (mRPMStreamTypeDelegate != null) {
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0, 50, null, true);
                }
            }
        });
    }

    /**
     * @description：码流转换
     */
    public int getStreamType(int levelId) {

        // 子码流
        if (levelId > 0) {
            // Any positive level is mapped to type 0 and level 0 to type 1; a negative level (the
            // auto row) falls through to the selected entry. For example, levelId -1 with a
            // selected levelId of 2 gives 0, and with no selection it gives 1.
            return 0;
        }
        // 主码流
        if (levelId == 0) {
            return 1;
        }

        // 自动
        return selectedDefinitionPara != null && selectedDefinitionPara.getLevelId() > 0 ? 0 : 1;
    }

    /**
     * @description：关闭回调
     */
    @Override
    public void onDismiss() {
        // After the popup closes, the delegate is told so it can react to the closing.
        super.onDismiss();
        if (mRPMStreamTypeDelegate!=null) {
            mRPMStreamTypeDelegate.st_onClickCloseStreamType();
        }
    }

    /**
     * 设置码流数据
     * @param data
     */
    public void setDefinitionParaList(List<CGIDefinition.DefinitionPara> data) {
        // On null or empty input, the fixed three-option layout is shown; definitionParaList keeps
        // its previous contents.
        if(data == null || data.isEmpty()) {
            llViewStream.setVisibility(View.VISIBLE);
            llSupportAutoViewStream.setVisibility(View.GONE);
        } else {
            // The caller's list is copied rather than kept. For example, two entries become four
            // rows, the last two with levelId 0 (main) and -1 (auto).
            definitionParaList.clear();
            definitionParaList.addAll(data);
            // 增加主码流和自动
            CGIDefinition.DefinitionPara zdpara = new CGIDefinition.DefinitionPara();
            zdpara.setLevelId(0);
            definitionParaList.add(zdpara);

            CGIDefinition.DefinitionPara autopara = new CGIDefinition.DefinitionPara();
            autopara.setLevelId(-1);
            definitionParaList.add(autopara);
            llViewStream.setVisibility(View.GONE);
            llSupportAutoViewStream.setVisibility(View.VISIBLE);
            // The adapter and its listener are created only once; later calls refill
            // definitionParaList and pass it through setNewData.
            if(mAdapter == null) {
                mAdapter = new RPMStreamViewAdapter(getContext(), isHor, definitionParaList);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The position is checked against the current list size before lookup, and the
                    // tap is mapped through getStreamType and always sent with switch value 50 and
                    // the entry itself.
                    if(definitionParaList != null && !definitionParaList.isEmpty() && definitionParaList.size() > position) {
                        CGIDefinition.DefinitionPara definitionPara = definitionParaList.get(position);
                        if(definitionPara == null) {
                            return;
                        }
                        int streamType = getStreamType(definitionPara.getLevelId());
                        if (mRPMStreamTypeDelegate != null) {
                            mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(streamType, 50, definitionPara, true);
                        }
                    }
                });
            }
            mAdapter.setNewData(definitionParaList);
        }
    }

    /**
     * Callbacks from this popup always pass isPopUpdate as true; data is null for the three fixed
     * options and carries the tapped entry for list rows.
     */
    public interface RPMStreamTypeDelegate {

        /**
         * @description：码流转换回调
         * @param nStreamType 码流类型
         * @param switchStreamType 切换码流的类型
         * @param data 用于自定义子码流扩展字段，已有的主码流，子码流不需要赋值
         * @param isPopUpdate 是否在码流切换完成后刷新弹框
         */
        void st_onClickStreamTypeBtn(int nStreamType, int switchStreamType, CGIDefinition.DefinitionPara data, boolean isPopUpdate);

        /**
         * @description：码流框关闭回调
         */
        void st_onClickCloseStreamType();
    }
}
