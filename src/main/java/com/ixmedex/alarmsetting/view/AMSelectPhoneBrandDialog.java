package com.ixmedex.alarmsetting.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmedex.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.commonlibrary.common.bean.PickerBean;
import com.mobile.commonlibrary.common.utils.CLOneWayPickerView;

import java.util.ArrayList;

/**
 * 选择手机品牌对话框
 */
public class AMSelectPhoneBrandDialog extends BottomPopupView implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * mSelectedIndex starts at the caller's index and follows the picker. mSelectedBrand starts
     * at the name of the row the picker opens on and follows the picker.
     */
    CLOneWayPickerView pickerView;
    int mSelectedIndex;
    String mSelectedBrand;
    ArrayList<PickerBean> names;

    private OnSelectPhoneBrandListener onSelectPhoneBrandListener;

    public AMSelectPhoneBrandDialog(@NonNull Context context, int selectedIndex, ArrayList<PickerBean> names) {
        super(context);
        this.mSelectedIndex = selectedIndex;
        this.names = names;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        pickerView = findViewById(R.id.pv_brand_list);
        pickerView.setData(names);
        // A -1 index is not passed to the picker, so it keeps its default position.
        if(mSelectedIndex > -1){
            pickerView.setSelected(mSelectedIndex);
        }
        mSelectedBrand = pickerView.getCurrSelectValue();

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        pickerView.setOnSelectListener(new CLOneWayPickerView.onSelectListener() {
            @Override
            public void onSelect(int Index, String Name) {
                mSelectedIndex = Index;
                mSelectedBrand = Name;
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_msg_prot_select_phone_brand_pop_view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){// 取消
            dismiss();
        } else if(v.getId() == R.id.tv_confirm){// 确定
            // Closes first, then reports. Confirming without scrolling reports the initial index,
            // which may be -1, and the name of the row the picker opened on.
            dismiss();
            if(onSelectPhoneBrandListener != null){
                onSelectPhoneBrandListener.onSelectPhoneBrand(mSelectedIndex, mSelectedBrand);
            }
        }
    }

    public void setOnSelectPhoneBrandListener(OnSelectPhoneBrandListener onSelectPhoneBrandListener) {
        this.onSelectPhoneBrandListener = onSelectPhoneBrandListener;
    }

    public interface OnSelectPhoneBrandListener{
        void onSelectPhoneBrand(int selectedIndex, String phoneName);
    }
}
