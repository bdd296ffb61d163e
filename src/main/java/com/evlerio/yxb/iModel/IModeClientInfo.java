/*
 * Empty interface declaring no methods; implementing it adds no obligations.
 */
package com.evlerio.yxb.iModel;

public interface IModeClientInfo {

}
