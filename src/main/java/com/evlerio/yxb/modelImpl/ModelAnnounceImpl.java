package com.evlerio.yxb.modelImpl;

import com.evlerio.yxb.iModel.IModelAnnounce;

/**
 * 公告Model实现
 */
public class ModelAnnounceImpl implements IModelAnnounce {
}
