/*
 * Contract with two no-argument actions, initOverLay and location, both returning nothing.
 */
package com.evlerio.yxb.iModel;

public interface IModelLocation {
	
	public void initOverLay();
	
	public void location();

}
