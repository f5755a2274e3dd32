/*
 * Feeds a list of purchasable packages into an AdapterView, one row per ContentBean. Each row
 * shows a discount tag, a selection icon, retention days, record type, package duration, and sale
 * and original prices. Multi-year, multi-copy packages add a second price row. Selection lives on
 * the beans themselves: setPositionSelect rewrites the flags and redraws. getView reuses rows
 * through a ViewHolder stored as the view tag.
 */
package com.renvoro.buy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.utils.PriceUtils;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the count and item methods tolerate null, but setPositionSelect and
     * getView read it directly.
     */
    private List<ResponsePackage.ContentBean> packageList;

    public PackageListAdapter(Context context, List<ResponsePackage.ContentBean> packageList) {
        this.context = context;
        this.packageList = packageList;
    }

    /**
     * Leaves only the item at position selected and clears all others; an out-of-range position
     * clears every item.
     */
    public void setPositionSelect(int position) {
        for (int i = 0; i < packageList.size(); i++) {
            ResponsePackage.ContentBean contentBean = packageList.get(i);
            if (position == i) {
                contentBean.setSelected(true);
            } else {
                contentBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (packageList == null) {
            return 0;
        } else {
            return packageList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (packageList == null) {
            return null;
        } else {
            return packageList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (packageList == null) {
            return 0;
        } else {
            // The row id is simply its position.
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when there is no recycled view; with a null parent, the layout_*
            // attributes on the item root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package, null, false);
            viewHolder.tvDiscounts = convertView.findViewById(R.id.tv_discounts);
            viewHolder.ivSelect = convertView.findViewById(R.id.iv_select);
            viewHolder.tvRecordTimeOne = convertView.findViewById(R.id.tv_record_time_one);
            viewHolder.tvRecordTypeOne = convertView.findViewById(R.id.tv_record_type_one);
            viewHolder.tvPackageTypeOne = convertView.findViewById(R.id.tv_package_type_one);
            viewHolder.tvShowTwo = convertView.findViewById(R.id.tv_show_two);
            viewHolder.tvNowPriceOne = convertView.findViewById(R.id.tv_now_price_one);
            viewHolder.tvOldPriceOne = convertView.findViewById(R.id.tv_old_price_one);
            viewHolder.llShowSecond = convertView.findViewById(R.id.ll_show_second);
            viewHolder.tvRecordTimeTwo = convertView.findViewById(R.id.tv_record_time_two);
            viewHolder.tvRecordTypeTwo = convertView.findViewById(R.id.tv_record_type_two);
            viewHolder.tvPackageTypeTwo = convertView.findViewById(R.id.tv_package_type_two);
            viewHolder.tvNowPriceTwo = convertView.findViewById(R.id.tv_now_price_two);
            viewHolder.tvOldPriceTwo = convertView.findViewById(R.id.tv_old_price_two);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows keep earlier content, so each field must be set on every path below or
            // stale values show through.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResponsePackage.ContentBean contentBean = packageList.get(position);
        String trMark = contentBean.getExtObject().getTrMark();
        // The discount label appears only when trMark is exactly "1".
        if (!TextUtils.isEmpty(trMark) && trMark.equals("1")) {
            viewHolder.tvDiscounts.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDiscounts.setVisibility(View.GONE);
        }
        if (contentBean.isSelected()) {
            viewHolder.ivSelect.setImageResource(R.drawable.vsm_package_select);
        } else {
            viewHolder.ivSelect.setImageResource(R.drawable.vsm_package_normal);
        }
        // Retention length is lifeCycle followed by the day unit, e.g. 7 gives "7" plus the unit.
        viewHolder.tvRecordTimeOne.setText(BCLStringUtils.format("%d%s", contentBean.getExtObject().getLifeCycle(), BCLStringUtils.getString(R.string.vsm_day_unit)));
        int recordType = contentBean.getExtObject().getRecordType();
        if (recordType == 1) {
            viewHolder.tvRecordTypeOne.setText(BCLStringUtils.getString(R.string.vsm_record_type_normal));
        } else if (recordType == 2) {
            viewHolder.tvRecordTypeOne.setText(BCLStringUtils.getString(R.string.vsm_record_type_alerttype));
        }
        // months may be fractional; the duration text depends on both months and copys.
        float months = contentBean.getExtObject().getMonths();
        int copys = contentBean.getCopys();
        boolean showTwo = false;
        if (months < 12 && copys == 1) {
            viewHolder.tvShowTwo.setVisibility(View.GONE);
            viewHolder.llShowSecond.setVisibility(View.GONE);
            if (months < 1) {
                // Under a month, the value is converted to days at 31 per month and truncated: 0.5
                // gives 15.5, shown as 15.
                int day = (int) (months * 31);
                viewHolder.tvPackageTypeOne.setText(BCLStringUtils.format("%d%s", day, BCLStringUtils.getString(R.string.vsm_transfer_record_day)));
            } else {
                // Between 1 and 12 months, the fraction is dropped: 2.5 shows as 2.
                int monthNum = (int) months;
                viewHolder.tvPackageTypeOne.setText(BCLStringUtils.format("%d%s", monthNum, BCLStringUtils.getString(R.string.vsm_package_type_month)));
            }
        } else if (months >= 12 && copys == 1) {
            viewHolder.tvShowTwo.setVisibility(View.GONE);
            viewHolder.llShowSecond.setVisibility(View.GONE);
            // Years are whole twelfths, truncated: 18 months shows 1, 24 shows 2.
            int yearNum = (int) (months / 12);
            viewHolder.tvPackageTypeOne.setText(BCLStringUtils.format("%d%s", yearNum, BCLStringUtils.getString(R.string.vsm_package_type_year)));
        } else if (months >= 12 && copys > 1) {
            // Both rows show copys with the year unit, independent of months: 12 months with 3
            // copies shows 3 years.
            showTwo = true;
            viewHolder.tvShowTwo.setVisibility(View.VISIBLE);
            viewHolder.llShowSecond.setVisibility(View.VISIBLE);
            viewHolder.tvPackageTypeOne.setText(BCLStringUtils.format("%d%s", copys, BCLStringUtils.getString(R.string.vsm_package_type_year)));
            viewHolder.tvPackageTypeTwo.setText(BCLStringUtils.format("%d%s", copys, BCLStringUtils.getString(R.string.vsm_package_type_year)));
        } else {
            viewHolder.tvShowTwo.setVisibility(View.GONE);
            viewHolder.llShowSecond.setVisibility(View.GONE);
            // Covers copys other than 1 with months under 12; the cast binds to months before
            // multiplying, so 6.5 months with 2 copies gives 12.
            viewHolder.tvPackageTypeOne.setText(BCLStringUtils.format("%d%s", (int) months * copys, BCLStringUtils.getString(R.string.vsm_package_type_month)));
        }
        if (!showTwo) {
            viewHolder.tvNowPriceOne.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(contentBean.getPriceSale())));
            viewHolder.tvOldPriceOne.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(contentBean.getPrice())));
            // OR-ing the strike-through flag into the paint keeps its other flags; every row sets
            // it, so recycled rows stay consistent.
            viewHolder.tvOldPriceOne.getPaint().setFlags(viewHolder.tvOldPriceOne.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.tvNowPriceOne.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(contentBean.getPriceSale())));
            viewHolder.tvOldPriceOne.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(contentBean.getPrice())));
            viewHolder.tvOldPriceOne.getPaint().setFlags(viewHolder.tvOldPriceOne.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The second row copies texts already set on the first row, so these lines must stay
            // after those setText calls.
            viewHolder.tvRecordTimeTwo.setText(viewHolder.tvRecordTimeOne.getText().toString());
            viewHolder.tvRecordTypeTwo.setText(viewHolder.tvRecordTypeOne.getText().toString());
            // The second row's current price is derived from the original price, not the sale
            // price.
            viewHolder.tvNowPriceTwo.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getTwoYearPrice(contentBean.getPrice())));
            viewHolder.tvOldPriceTwo.setText(viewHolder.tvOldPriceOne.getText().toString());
            viewHolder.tvOldPriceTwo.getPaint().setFlags(viewHolder.tvOldPriceTwo.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView tvDiscounts;
        ImageView ivSelect;
        TextView tvRecordTimeOne;
        TextView tvRecordTypeOne;
        TextView tvPackageTypeOne;
        TextView tvShowTwo;
        TextView tvNowPriceOne;
        TextView tvOldPriceOne;
        LinearLayout llShowSecond;
        TextView tvRecordTimeTwo;
        TextView tvRecordTypeTwo;
        TextView tvPackageTypeTwo;
        TextView tvNowPriceTwo;
        TextView tvOldPriceTwo;

    }
}
