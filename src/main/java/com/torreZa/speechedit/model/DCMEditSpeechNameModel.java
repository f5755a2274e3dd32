/*
 * Empty implementation of the contract's model role; the presenter creates one but calls nothing
 * on it.
 */
package com.torreZa.speechedit.model;

import com.torreZa.speechedit.contract.DCMEditSpeechNameContract;

public class DCMEditSpeechNameModel implements DCMEditSpeechNameContract.DCMEditSpeechNameModel {
}
