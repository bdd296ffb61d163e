/* Replacement for KJFrame's @BindView: marks an activity field that KJActivity fills with
   findViewById(id) after setRootView; click = true also makes the activity its click listener. */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
