// Stand-in for the kongzue BaseFramework library's @DarkStatusBarTheme: true gives the screen a light
// status bar with dark icons, read by BaseActivity.onCreate.
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DarkStatusBarTheme {
    boolean value();
}
