/*
 * An empty Model for the ad web detail screen, with no state.
 */
package com.calnenor.detail.model;

import com.calnenor.detail.contract.AdH5DetailContract;

public class AdH5DetailModel implements AdH5DetailContract.Model {
}
