/*
 * Empty model implementing the contract's model interface; it holds no data or logic.
 */
package com.mobile.main.fingerprint.model;

import com.mobile.main.fingerprint.contract.LMFingerprintContract;

public class LMFingerprintModel implements LMFingerprintContract.LMFingerprintModel{

    public LMFingerprintModel() {

    }
}
