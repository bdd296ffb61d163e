/*
 * Empty class that declares no fields and no methods, so only the default constructor exists.
 */
package com.evlerio.yxb.modelImpl;

public class ModeClientInfoImpl {
}
