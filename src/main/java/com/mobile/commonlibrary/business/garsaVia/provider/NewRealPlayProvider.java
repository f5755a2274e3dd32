/*
 * Declares one no-argument method, getNewRealPlayView, which returns nothing.
 */
package com.mobile.commonlibrary.business.garsaVia.provider;

public interface NewRealPlayProvider {

    void getNewRealPlayView();
}
