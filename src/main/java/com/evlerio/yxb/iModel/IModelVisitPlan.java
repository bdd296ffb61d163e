package com.evlerio.yxb.iModel;

/**
 * 拜访计划Model接口
 */
public interface IModelVisitPlan {
}
