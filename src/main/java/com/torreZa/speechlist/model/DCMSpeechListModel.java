/*
 * Empty implementation of the speech list model role, holding no state.
 */
package com.torreZa.speechlist.model;

import com.torreZa.speechlist.contract.DCMSpeechListContract;

public class DCMSpeechListModel implements DCMSpeechListContract.DCMSpeechListModel {


}
