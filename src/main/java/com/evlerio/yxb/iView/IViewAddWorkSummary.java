/*
 * A single no-argument callback, returnSummaryList, that any implementer must supply.
 */
package com.evlerio.yxb.iView;

public interface IViewAddWorkSummary {
    void returnSummaryList();
}
