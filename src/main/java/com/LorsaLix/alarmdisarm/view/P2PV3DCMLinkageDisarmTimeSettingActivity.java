package com.LorsaLix.alarmdisarm.view;

import com.LorsaLix.alarmdisarm.contract.P2PV3DCMLinkageDisarmSettingContract;
import com.LorsaLix.alarmdisarm.presenter.P2PV3DCMLinkageDisarmSettingPresenter;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeSettingActivity;

/**
 * Edits one period (choseDate, 0 to 3) of the linkage disarm week: its start and end time, and
 * the days it applies to, as the video blocking period screen does (same extras, the edited week
 * back with result code 2 under "videoBlockingParam"); the periods are checked by the linkage
 * disarm presenter.
 */
public class P2PV3DCMLinkageDisarmTimeSettingActivity extends P2PV3DCMVideoTimeSettingActivity
        implements P2PV3DCMLinkageDisarmSettingContract.DCMVideoTimeSettingView {

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMLinkageDisarmSettingPresenter(this, this);
    }
}
