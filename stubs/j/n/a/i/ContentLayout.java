// Stand-in for the kongzue BaseFramework layout annotation under the name most screens import.
package j.n.a.i;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for the kongzue BaseFramework library's layout annotation (plain name); read by
// BaseActivity and j.n.a.BaseFragment together with @Layout and @k_2.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentLayout {
    int value();
}
