/*
 * Assigns views to BindView-marked fields by reflection, using each annotation's id with the
 * activity's findViewById.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.app.Activity;

import java.lang.reflect.Field;

public class BindUtil {

    //给activity及其父类中带@BindView的字段赋值，在setContentView之后调用
    public static void BindUtil(Activity activity) {
        // Walks from the runtime class up to, but not including, Activity, so marked fields in
        // base activities are bound as well.
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(bindView.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
