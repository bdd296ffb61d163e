package com.evlerio.yxb.modelImpl;

import com.evlerio.yxb.iModel.IModelVisitPlan;

/**
 * 对于拜访计划Model的实现
 */
public class ModelVisitPlanImpl implements IModelVisitPlan {
}
