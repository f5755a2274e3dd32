/*
 * Drives the local settings screen through its view. It resolves the stored area config to a
 * country name for the area label, and it opens the alarm plan screen using the view's activity.
 * The view is set in the constructor and onDetach leaves it set, so the attachment checks guard
 * only against a null view. The model is created here but is not called in this code.
 */
package com.bravobex.localconfig.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.bravobex.album.setalarmplan.view.PushTimePlanController;
import com.bravobex.localconfig.contract.MMLocalConfigContract;
import com.bravobex.localconfig.model.MMLocalConfigModel;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

public class MMLocalConfigPresenter implements MMLocalConfigContract.MMLocalConfigPresenter {

    private MMLocalConfigContract.MMLocalConfigView mView;
    private MMLocalConfigContract.MMLocalConfigModel model;

    public MMLocalConfigPresenter(MMLocalConfigContract.MMLocalConfigView view) {
        mView = view;
        model = new MMLocalConfigModel();
    }

    @Override
    public boolean isViewAttach() {
        // Attached only means that a non-null view was supplied.
        return mView != null;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void initAreaSelect() {
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }
        String domainAbbreviation;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mView.getActivity());
        // A null area config ends the call without a log, unlike the empty-abbreviation and
        // missing-name cases, which log an error.
        if (areaConfig != null) {
            domainAbbreviation = areaConfig.getDomainAbbreviation();
            if (TextUtils.isEmpty(domainAbbreviation)) {
                BCLLog.e("TextUtils.isEmpty(domainAbbreviation)");
                return;
            }
            // Looks up the country by the domain abbreviation. The label is updated only when a
            // non-empty area name comes back; otherwise it keeps its current text.
            CountryInfoBean countryInfoByNum = AreaUtil.getCountryInfoByNum(mView.getActivity(), domainAbbreviation);
            if (countryInfoByNum == null || TextUtils.isEmpty(countryInfoByNum.getAreaName())) {
                BCLLog.e("countryInfoByNum == null || TextUtils.isEmpty(countryInfoByNum.getAreaName())");
            } else {
                mView.updateTvAreaText(countryInfoByNum.getAreaName());
            }
        }
    }

    @Override
    public void setAlarmPlan() {
        // Returns silently without a view, since the intent needs the view's activity as its
        // context.
        if(mView==null){
            return;
        }

        Intent intent = new Intent(mView.getActivity(), PushTimePlanController.class);
        mView.getActivity().startActivity(intent);
    }


}
