/*
 * An empty class with no fields, methods or behaviour.
 */
package com.evlerio.yxb.view.circlebar;

public class DonutProgress {

}
