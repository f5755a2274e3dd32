/*
 * Wraps a read-only list of Condition entries; with no setter, it stays null unless filled from
 * outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIStrategyConditionBean implements Serializable {

    private List<Condition> conditionList;

    public List<Condition> getConditionList() {
        return conditionList;
    }

}
