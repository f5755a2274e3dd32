/*
 * Fetches human-body and vehicle query feature types from a device looked up by id in the SDK
 * singleton, and delivers them to the attached view. Each request shows a progress dialog. The
 * async callback hides the dialog and refreshes the view with the returned list, or with an empty
 * list on error. After onDetach clears the view, later callbacks return early without touching the
 * UI.
 */
package com.dradatro.aisearch.filter.presenter;

import android.content.Context;

import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dradatro.aisearch.filter.contract.PBMAISearchFilterContract;

import java.util.ArrayList;
import java.util.List;

public class PBMAISearchFilterPresenter implements PBMAISearchFilterContract.presenter {
    /**
     * 程序上下文
     */
    private Context context;

    /**
     * view层对象
     */
    private PBMAISearchFilterContract.view view;


    public PBMAISearchFilterPresenter(Context context, PBMAISearchFilterContract.view view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Drops both references. Pending SDK callbacks check view for null, so they do nothing once
     * this has run.
     */
    @Override
    public void onDetach() {
        if (view != null) {
            this.view = null;
        }
        if (context != null) {
            this.context = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return !(view == null);
    }

    @Override
    public void getHumanBodyQueryType(String devId) {

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);

        // An unknown device id returns silently: no dialog is shown and the view gets no refresh.
        if (easyDevice == null) {
            return;
        }
        if (null!=view){
            view.showMyProgressDialog();
        }

        easyDevice.getHumanBodyQueryType(new TDSDKListener.OnHumanBodyQueryTypeListener() {
            @Override
            public void onSuccess(List<String> list) {

                // The callback can arrive after onDetach, so a null view ends it before the dialog
                // is hidden or the list is shown.
                if (view==null){
                    return;
                }

                view.hiddenProgressDialog();
                view.refreshHumanBodyQueryTypeDisplay(list);
            }

            @Override
            public void onError(int i) {

                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                // On error the view still gets an empty list, so the display is reset instead of
                // left stale; the error code is not used.
                List<String> queryTypes = new ArrayList<>();
                view.refreshHumanBodyQueryTypeDisplay(queryTypes);

            }
        });
    }

    @Override
    public void getCarQueryType(String devId) {

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        if (easyDevice == null) {
            return;
        }
        if (null != view) {
            view.showMyProgressDialog();
        }
        // Uses the same listener type as the human-body query, with the same success and error
        // handling, but refreshes the car display.
        easyDevice.getCarQueryType(new TDSDKListener.OnHumanBodyQueryTypeListener() {
            @Override
            public void onSuccess(List<String> list) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                view.refreshCarQueryType(list);
            }

            @Override
            public void onError(int i) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                view.refreshCarQueryType(new ArrayList<String>());
            }
        });
    }
}
