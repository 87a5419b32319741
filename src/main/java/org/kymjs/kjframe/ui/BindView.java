/*
 * Kept at runtime so AnnotateUtil.initBindView can read it. id goes to findViewById, and click
 * defaults to false, so no listener is set unless asked for.
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with the view of the given id. With click = true the view's click
 * listener is set to the object holding the field, which must be a View.OnClickListener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
