// Stand-in for the kongzue BaseFramework @Layout annotation: the screen's layout resource.
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for the kongzue BaseFramework library's @Layout: the screen's content layout,
// read by BaseActivity.onCreate.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
