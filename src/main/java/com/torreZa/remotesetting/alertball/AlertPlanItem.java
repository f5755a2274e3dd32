package com.torreZa.remotesetting.alertball;

import java.util.ArrayList;
import java.util.List;

/**
 * One alarm plan of a channel as AlarmPlanTypeAdapter shows it: the plan's type and details (its
 * group title), whether it is on (1) and its arming modes (the child rows).
 */
public class AlertPlanItem {

    private String planType;
    private String planDetail;
    private int planEnable;
    private final List<GuardModel> guardModels = new ArrayList<>();

    public String getPlanType() {
        return planType;
    }

    public String getPlanDetail() {
        return planDetail;
    }

    public int getPlanEnable() {
        return planEnable;
    }

    public List<GuardModel> getGuardModels() {
        return guardModels;
    }
}
