/*
 * Carries an int error code that the constructor sets, or that stays 0 with the no-argument
 * constructor; errorCode is also public.
 */
package com.mobile.commonlibrary.common.eventbus;

public class TDAliPlayerPlayErrorMessage {
    public int errorCode;

    public TDAliPlayerPlayErrorMessage(int errorCode){
        this.errorCode=errorCode;
    }

    public TDAliPlayerPlayErrorMessage(){

    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
