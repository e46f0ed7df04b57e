/*
 * Runtime-kept field annotation whose value is the view id that BindUtil looks up and assigns.
 */
package com.jaltelio.hangzhouanyu.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//控件绑定注解, read by BindUtil
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
