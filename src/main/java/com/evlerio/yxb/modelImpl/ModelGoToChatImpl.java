/*
 * Empty implementation of IModelGoToChat, declaring no members of its own.
 */
package com.evlerio.yxb.modelImpl;

import com.evlerio.yxb.iModel.IModelGoToChat;

public class ModelGoToChatImpl implements IModelGoToChat {
}
