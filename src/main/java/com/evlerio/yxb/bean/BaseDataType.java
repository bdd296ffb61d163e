/*
 * Declared as an annotation type but used only to hold String type-code constants.
 */
package com.evlerio.yxb.bean;

public @interface BaseDataType {

    //线索来源
    public static final String SOURCE_OF_CLUES = "0";

    public static final String LEAVE_TYPE = "1";


}
