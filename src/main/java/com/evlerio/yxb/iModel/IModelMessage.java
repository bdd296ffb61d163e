package com.evlerio.yxb.iModel;

/**
 * 消息Model接口
 */
public interface IModelMessage {
}
