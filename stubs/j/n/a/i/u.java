// Stand-in for the kongzue BaseFramework screen flag annotation (obfuscated): true = light status bar.
package j.n.a.i;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for the kongzue BaseFramework library's status-bar flag: @u(true) gives the screen
// a light status bar (dark icons).
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface u {
    boolean value();
}
