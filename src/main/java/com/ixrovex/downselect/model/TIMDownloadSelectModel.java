/*
 * An empty model; the presenter creates it but never calls it.
 */
package com.ixrovex.downselect.model;

import com.ixrovex.downselect.contract.TIMDownloadSelectContract;

public class TIMDownloadSelectModel implements TIMDownloadSelectContract.TIMDownloadSelectModel {


}
