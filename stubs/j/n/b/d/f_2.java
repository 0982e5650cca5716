// Stand-in for BaseOkHttp's obfuscated Parameter (j.n.b.d.f_2): b/e = add / toParameterJson.
package j.n.b.d;

import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

public class f_2 extends Parameter {

    public f_2 b(String key, Object value) {
        add(key, value);
        return this;
    }

    public JsonMap e() {
        return toParameterJson();
    }
}
