/*
 * Declares a public class with no fields or methods.
 */
package com.evlerio.yxb.view.popupwindow;

public class ChooseSubController {

}
