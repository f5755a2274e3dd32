/*
 * Presenter for the ad-control screen that holds its view and creates an empty model, adding no
 * behaviour beyond the attachment check.
 */
package com.bravobex.advertise.presenter;

import com.bravobex.advertise.contract.MMAdControlContract;
import com.bravobex.advertise.model.MMAdConfigModel;

public class MMAdControlPresenter implements MMAdControlContract.MMAdControlPresenter {
    private MMAdControlContract.MMAdControlView mView;
    private MMAdControlContract.MMAdControlModel model;

    public MMAdControlPresenter(MMAdControlContract.MMAdControlView view){
        this.mView=view;
        model=new MMAdConfigModel();
    }



    @Override
    public boolean isViewAttach() {
        // Attached simply means a view was passed in, since nothing here ever clears it.
        return mView!=null;
    }

    @Override
    public void onDetach() {

    }



}
