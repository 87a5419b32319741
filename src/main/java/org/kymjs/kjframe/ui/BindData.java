/*
 * Kept at runtime so AnnotateUtil.initBindData can read key by reflection and assign the extra
 * stored under it when the field's type accepts it.
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be filled with the intent extra stored under key.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindData {
    String key();
}
