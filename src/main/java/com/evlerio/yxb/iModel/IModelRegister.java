/*
 * Empty class with no members beyond its default constructor.
 */
package com.evlerio.yxb.iModel;

public class IModelRegister {

}
