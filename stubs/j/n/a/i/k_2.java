// Stand-in for the kongzue BaseFramework layout annotation (obfuscated name).
package j.n.a.i;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for the kongzue BaseFramework library's layout annotation (obfuscated name); read by
// BaseActivity and j.n.a.BaseFragment together with @Layout and @ContentLayout.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface k_2 {
    int value();
}
