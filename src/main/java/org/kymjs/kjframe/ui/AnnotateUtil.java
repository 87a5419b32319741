/*
 * Reflection helpers that KJActivity and KJFragment call once for each class in their hierarchy.
 * View fields are filled by findViewById under a root and may hand the target to the view as its
 * click listener. Data fields are copied from a Bundle by key, and mismatches are skipped.
 */
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills @BindView and @BindData fields by reflection.
 */
public class AnnotateUtil {

    /**
     * Binds the @BindView fields declared on target's own class with views found under source.
     * A view that is not there leaves its field null.
     */
    public static void initBindView(Object target, View source) {
        // Uses only target's runtime class, so this overload leaves @BindView fields declared on
        // superclasses unbound.
        initBindView(target, target.getClass(), source);
    }

    /**
     * Binds the @BindView fields declared on the view's own class against itself.
     */
    public static void initBindView(View view) {
        initBindView(view, view);
    }

    /**
     * Binds only the fields declared on clazz, so callers walking a class hierarchy call this once
     * per class.
     */
    public static void initBindView(Object target, Class<?> clazz, View source) {
        // Includes private fields but not inherited ones.
        for (Field field : clazz.getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            View view = source.findViewById(bindView.id());
            try {
                // Lets private fields be written.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                // initBindView declares no checked exceptions, so the failure surfaces as a
                // RuntimeException.
                throw new RuntimeException(e);
            }
            // A view missing under source gets no listener. The cast throws ClassCastException
            // when target is not a View.OnClickListener.
            if (view != null && bindView.click()) {
                view.setOnClickListener((View.OnClickListener) target);
            }
        }
    }

    /**
     * Sets the @BindData fields declared on clazz from extras. An absent key, or a value the field
     * cannot hold, leaves the field as it is.
     */
    public static void initBindData(Object target, Class<?> clazz, Bundle extras) {
        if (extras == null) {
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            BindData bindData = field.getAnnotation(BindData.class);
            if (bindData == null) {
                continue;
            }
            // Bundle.get returns the boxed value whatever its type, e.g. an Integer for an int
            // extra.
            Object value = extras.get(bindData.key());
            // A key stored with a null value is skipped too, so a field is never overwritten with
            // null.
            if (value == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                // Field.set unboxes Integer to int, Boolean to boolean and so on, and throws
                // IllegalArgumentException when the types do not fit.
                field.set(target, value);
            } catch (IllegalArgumentException e) {
                // 类型不匹配，保留原值
            } catch (IllegalAccessException e) {
                // final 字段，保留原值
            }
        }
    }
}
