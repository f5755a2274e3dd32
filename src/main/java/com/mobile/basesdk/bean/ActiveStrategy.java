/*
 * Serializable rule holder: a name, a condition string, an index and an on/off flag.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActiveStrategy implements Serializable {

    private String ruleName;
    private String condition;
    /**
     * Has a getter but no setter, so code outside this class can read the index but cannot change
     * it.
     */
    private int index;
    private boolean enabled;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
