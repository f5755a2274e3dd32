/*
 * Serializable holder of a plan-detail string and a list of guard models, both with getters only.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlertPlanItem implements Serializable {

    private String planDetail;
    /**
     * A raw List, so its element type is not checked at compile time and readers must cast each
     * element.
     */
    private List guardModels;

    public String getPlanDetail() {
        return planDetail;
    }

    public List getGuardModels() {
        return guardModels;
    }

}
