package com.evlerio.yxb.iModel;

/**
 * Model接口
 */
public interface IModelAnnounce {
}
