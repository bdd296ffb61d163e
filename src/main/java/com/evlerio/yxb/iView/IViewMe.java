/*
 * An empty interface with no methods, so implementing it adds no obligations.
 */
package com.evlerio.yxb.iView;

public interface IViewMe {
}
