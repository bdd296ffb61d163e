/*
 * Pairs a list of customer levels with a list of sale stages. The setters store the given list
 * reference without copying it, so later edits to that list show through the getters.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 阶段和级别
 */

public class StageAndLevel {
    private List<CustomerLevel> level;
    private List<SaleStage> stage;

    public List<CustomerLevel> getLevel() {
        return level;
    }

    public void setCustomerLevelList(List<CustomerLevel> level) {
        this.level = level;
    }

    public List<SaleStage> getStage() {
        return stage;
    }

    public void setSaleStageList(List<SaleStage> stage) {
        this.stage = stage;
    }
}
