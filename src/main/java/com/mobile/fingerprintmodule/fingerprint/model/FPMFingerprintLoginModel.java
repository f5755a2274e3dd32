/*
 * Empty implementation of the fingerprint login model interface, which declares no methods.
 */
package com.mobile.fingerprintmodule.fingerprint.model;

import com.mobile.fingerprintmodule.fingerprint.contract.FPMFingerprintLoginContract;

public class FPMFingerprintLoginModel implements FPMFingerprintLoginContract.FPMFingerprintLoginModel{
}
