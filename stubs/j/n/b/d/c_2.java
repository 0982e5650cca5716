// Stand-in for BaseOkHttp's obfuscated JsonList (j.n.b.d.c_2): c/d = item / getString.
package j.n.b.d;

import com.kongzue.baseokhttp.util.JsonList;

public class c_2 extends JsonList<d_2> {

    public d_2 c(int index) {
        return (d_2) getJsonMap(index);
    }

    public String d(int index) {
        return getString(index);
    }
}
