/*
 * Maps a StrategyInput element: maxRank is written under its field name, and an InputList wrapper
 * holds the ActiveStrategy entries in list order, while Serializable lets instances go through
 * Java serialization.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("StrategyInput")
public class CGIStrategyRequestBean implements Serializable {
    private int maxRank;

    @XStreamAlias("InputList")
    private List<ActiveStrategy> strategyList;

    public int getMaxRank() {
        return maxRank;
    }

    public void setMaxRank(int maxRank) {
        this.maxRank = maxRank;
    }

    public List<ActiveStrategy> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<ActiveStrategy> strategyList) {
        this.strategyList = strategyList;
    }
}
