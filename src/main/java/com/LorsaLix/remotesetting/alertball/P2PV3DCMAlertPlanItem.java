package com.LorsaLix.remotesetting.alertball;

import java.util.ArrayList;
import java.util.List;

/**
 * One alert plan of the device: its type name, a detail text, whether it is the active plan
 * (planEnable 1) and its sub-models.
 */
public class P2PV3DCMAlertPlanItem {
    private String planType;
    private String planDetail;
    private int planEnable;
    private List<P2PV3DCMGuardModel> guardModels = new ArrayList<>();

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(String planDetail) {
        this.planDetail = planDetail;
    }

    public int getPlanEnable() {
        return planEnable;
    }

    public void setPlanEnable(int planEnable) {
        this.planEnable = planEnable;
    }

    public List<P2PV3DCMGuardModel> getGuardModels() {
        return guardModels;
    }

    public void setGuardModels(List<P2PV3DCMGuardModel> guardModels) {
        this.guardModels = guardModels;
    }
}
