// Stand-in for BaseOkHttp's obfuscated JsonMap (j.n.b.d.d_2): i/f/h = getString/getJsonMap/getList.
package j.n.b.d;

import com.kongzue.baseokhttp.util.JsonMap;

public class d_2 extends JsonMap {

    @Override
    protected JsonMap newMap() {
        return new d_2();
    }

    @Override
    protected c_2 newList() {
        return new c_2();
    }

    public String i(String key) {
        return getString(key);
    }

    public d_2 f(String key) {
        return (d_2) getJsonMap(key);
    }

    public c_2 h(String key) {
        return (c_2) getList(key);
    }
}
