package com.evlerio.yxb.iModel;

/**
 * 去聊天Model接口
 */
public interface IModelGoToChat {
}
