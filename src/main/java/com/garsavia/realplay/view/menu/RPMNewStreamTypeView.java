/*
 * Attached popup for switching the playing stream: three fixed options, plus a list of definition
 * levels when the caller supplies any. Callers set isHor, isSupportStreamChild and the data
 * through initData before the content is built. initPopupContent then binds the views and wires
 * the clicks, and loadData applies the stored list, option visibility, selected level and
 * highlight. Choices go to RPMStreamTypeDelegate.st_onClickStreamTypeBtn, and each dismissal goes
 * to st_onClickCloseStreamType.
 */
package com.garsavia.realplay.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.garsavia.menu.vermenu.RPMStreamViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RPMNewStreamTypeView extends AttachPopupView {

    private TextView mTvSaveStream, mTvHighQuality, mTvMainHighFlow;
    private boolean isSupportStreamChild;
    /**
     * Owned copy of the caller's levels; setDefinitionParaList appends two extra entries with
     * level ids 0 and -1, and the adapter shows this same list.
     */
    private List<CGIDefinition.DefinitionPara> definitionParaList = new ArrayList<>();
    private LinearLayout llViewStream, llSupportAutoViewStream;
    private RecyclerView recyclerView;

    private RPMStreamViewAdapter mAdapter;

    /**
     * Text of the option now playing; a click on the option with this text is ignored. Only
     * initData sets it.
     */
    private String selectedText;
    /**
     * Read by getStreamType for entries with a negative level id, and pushed into the adapter by
     * setSelectLevel.
     */
    private CGIDefinition.DefinitionPara selectedDefinitionPara;

    public RPMNewStreamTypeView(@NonNull Context context) {
        super(context);
    }

	public boolean isSupportStreamChild() {
		return isSupportStreamChild;
	}

	public void setSupportStreamChild(boolean supportStreamChild) {
		isSupportStreamChild = supportStreamChild;
		// The views are null until initPopupContent runs, so the flag is stored and applied again
		// by loadData.
		if (isSupportStreamChild) {
			if(mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(VISIBLE);
            }
		} else {
            if(mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(GONE);
            }
		}
	}

    private RPMStreamTypeDelegate mRPMStreamTypeDelegate; // 码流切换回调
    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }
    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate mRPMStreamTypeDelegate) {
        this.mRPMStreamTypeDelegate = mRPMStreamTypeDelegate;
    }

    // 是否横屏
    private boolean isHor = false;
    public boolean isHor() {
        return isHor;
    }
    /**
     * Must be set before the content is built, since it chooses the layout, whether an outside tap
     * dismisses, and the adapter mode.
     */
    public void setHor(boolean hor) {
        isHor = hor;
    }
    // ---- 更改码流类型选择UI ----
    public void setColorText(String str){
        // Needs the views bound by initPopupContent. All three are first reset to the placeholder
        // colour, then any whose text equals str gets the highlight colour, so a str matching none
        // leaves all three unhighlighted.
        mTvSaveStream.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        mTvHighQuality.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        mTvMainHighFlow.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
        if (mTvSaveStream.getText().equals(str)){
            mTvSaveStream.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
        if (mTvHighQuality.getText().equals(str)){
            mTvHighQuality.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
        if (mTvMainHighFlow.getText().equals(str)){
            mTvMainHighFlow.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
    }

    // ---- 选择码流级别 ----
    public void setSelectLevel(CGIDefinition.DefinitionPara definitionPara) {
        selectedDefinitionPara = definitionPara;
        // The adapter exists only after setDefinitionParaList has run with a non-empty list;
        // before that the level is only stored for loadData.
        if(mAdapter != null && definitionPara != null) {
	        mAdapter.setSelectLevel(definitionPara.getLevelId());
	        mAdapter.notifyDataSetChanged();
        }
    }

    // ---- 接口数据初始化 ----
    public RPMNewStreamTypeView initData(final List<CGIDefinition.DefinitionPara> definitionParaList,
                                          CGIDefinition.DefinitionPara selectedDefinitionPara,
                                          String selectedText) {
        this.selectedDefinitionPara = selectedDefinitionPara;
        this.selectedText = selectedText;
        if (mTvSaveStream != null) {
            // a popup shown before marks the stream that plays now
            setColorText(selectedText);
        }
        // A null or empty list clears any earlier levels, so setDefinitionParaList falls back to
        // the fixed options.
        if (definitionParaList == null || definitionParaList.isEmpty()) {
        	if (this.definitionParaList != null) {
		        this.definitionParaList.clear();
	        }
            return this;
        }
        // Copying into the owned list keeps the two entries appended later out of the caller's
        // list.
        this.definitionParaList.clear();
        this.definitionParaList.addAll(definitionParaList);
        return this;
    }

    // ---- 获取布局 ----
    @Override
    protected int getImplLayoutId() {
        return isHor? R.layout.rm_hor_view_stream : R.layout.rm_new_view_stream;
    }

    // ---- 初始化UI ----
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        setBackgroundColor(Color.TRANSPARENT);
        // Only in vertical mode does a tap on the popup's own area dismiss it.
        if (!isHor){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        mTvSaveStream = ((TextView) findViewById(R.id.tv_save_stream));
        mTvHighQuality = ((TextView) findViewById(R.id.tv_high_quality));
        mTvMainHighFlow = ((TextView) findViewById(R.id.tv_main_high_flow));

        llViewStream = (LinearLayout) findViewById(R.id.ll_view_stream);
        llSupportAutoViewStream = (LinearLayout) findViewById(R.id.ll_view_suppot_auto_stream);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view_suppot_auto_stream);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(true);

		if (isSupportStreamChild) {
			if(mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(VISIBLE);
            }
		} else {
            if(mTvMainHighFlow != null) {
                mTvMainHighFlow.setVisibility(GONE);
            }
		}

        mTvSaveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the option already playing sends nothing; an empty selectedText turns
                // this check off.
                if (!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvSaveStream.getText())) {
                    return;
                }
	            if (mRPMStreamTypeDelegate != null) {
		            // Each fixed option sends its own constant pair as the first two arguments,
		            // with no level entry attached.
		            mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(1, 5, null, true);
	            }
            }
        });

        mTvHighQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvHighQuality.getText())) {
                    return;
                }
	            if (mRPMStreamTypeDelegate != null) {
		            mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0, 5, null, true);
	            }
            }
        });

        mTvMainHighFlow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(selectedText) && TextUtils.equals(selectedText, mTvMainHighFlow.getText())) {
                    return;
                }
	            if (mRPMStreamTypeDelegate != null) {
		            mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0, 50, null, true);
	            }
            }
        });

        // Runs last so that every view and the list's adapter target exist before the data is
        // applied.
        loadData();
    }

	private void loadData() {
		// The list is applied first so the adapter exists when setSelectLevel forwards the level.
		setDefinitionParaList();
		setSupportStreamChild(isSupportStreamChild);
		setSelectLevel(selectedDefinitionPara);
		setColorText(selectedText);
	}

	/**
	 * 根据码流级别id获取码流类型
	 *
	 * @param levelId 码流级别id
	 * @return 码流类型
	 */
	public int getStreamType(int levelId) {
		// Positive level ids map to 0 and level 0 maps to 1. A negative id follows the current
		// selection: with level 3 selected an entry of -1 maps to 0, and otherwise it maps to 1.
		if(levelId > 0) {
			return 0;
		}
		if(levelId == 0) {
			return 1;
		}
		// 级别id小于0时，参考当前选中的级别
		if(selectedDefinitionPara != null && selectedDefinitionPara.getLevelId() > 0) {
			return 0;
		}
		return 1;
	}

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Called on every dismissal, whatever caused it.
        if (mRPMStreamTypeDelegate != null) {
            mRPMStreamTypeDelegate.st_onClickCloseStreamType();
        }
    }

    public interface RPMStreamTypeDelegate {
        void st_onClickStreamTypeBtn(int resourceId, int id,CGIDefinition.DefinitionPara definitionPara,boolean isGiveValue);
        void st_onClickCloseStreamType();
    }

    public void setDefinitionParaList() {
	    // Returns early before initPopupContent has bound the views; loadData calls it again
	    // afterwards.
	    if (llViewStream == null) {
		    return;
	    }
	    if(definitionParaList != null && !definitionParaList.isEmpty()) {
		    // The two appended entries become the last rows; getStreamType maps level 0 to 1, and
		    // level -1 to a type that follows the current selection.
		    CGIDefinition.DefinitionPara autoPara = new CGIDefinition.DefinitionPara();
		    autoPara.setLevelId(0);
		    definitionParaList.add(autoPara);
		    CGIDefinition.DefinitionPara autoSubPara = new CGIDefinition.DefinitionPara();
		    autoSubPara.setLevelId(-1);
		    definitionParaList.add(autoSubPara);

		    // When levels are present, the level list replaces the fixed options.
		    llViewStream.setVisibility(View.GONE);
		    llSupportAutoViewStream.setVisibility(View.VISIBLE);
		    // The adapter and its click listener are created once; later calls hand the new list
		    // to the same adapter.
		    if(mAdapter == null) {
			    mAdapter = new RPMStreamViewAdapter(getContext(), isHor, definitionParaList, true);
			    recyclerView.setAdapter(mAdapter);
			    mAdapter.setOnItemClickListener((adapter, view, position) -> {
				    // The position is checked against the current list size before the entry is
				    // read.
				    if (definitionParaList != null
						    && !definitionParaList.isEmpty()
						    && definitionParaList.size() > position) {
					    CGIDefinition.DefinitionPara definitionPara = definitionParaList.get(position);
					    if(definitionPara == null) {
						    return;
					    }
					    int steamType = getStreamType(definitionPara.getLevelId());
					    if (mRPMStreamTypeDelegate != null) {
						    // Level entries send the derived stream type together with 50 and the
						    // chosen entry.
						    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(steamType, 50, definitionPara, true);
					    }
				    }
			    });
		    }
			mAdapter.setNewData(definitionParaList);
	    } else {
		    // Without levels, only the fixed options are shown.
		    llViewStream.setVisibility(View.VISIBLE);
		    llSupportAutoViewStream.setVisibility(View.GONE);
	    }
    }
}
