/*
 * An empty model for the speech rename screen; it holds no state or logic.
 */
package com.LorsaLix.speechedit.model;

import com.LorsaLix.speechedit.contract.P2PV3DCMEditSpeechNameContract;

public class P2PV3DCMEditSpeechNameModel implements P2PV3DCMEditSpeechNameContract.DCMEditSpeechNameModel{
    public P2PV3DCMEditSpeechNameModel(){}

}
