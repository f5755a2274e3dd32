/*
 * Model side of the speech list contract; it holds no state and has no behavior.
 */
package com.LorsaLix.speechlist.model;

import com.LorsaLix.speechlist.contract.P2PV3DCMSpeechListContract;

public class P2PV3DCMSpeechListModel implements P2PV3DCMSpeechListContract.DCMSpeechListModel {
    public P2PV3DCMSpeechListModel() {
    }
}
