/*
 * Empty implementation of IModelMessage, declaring no members of its own.
 */
package com.evlerio.yxb.modelImpl;

import com.evlerio.yxb.iModel.IModelMessage;

public class ModelMessageImpl implements IModelMessage {
}
