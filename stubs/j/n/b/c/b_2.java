// Stand-in for BaseOkHttp's obfuscated JsonResponseListener (j.n.b.c.b_2): a(d_2, Exception).
package j.n.b.c;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;

import j.n.b.d.d_2;

public abstract class b_2 extends JsonResponseListener {

    public abstract void a(d_2 main, Exception error);

    @Override
    public void onResponse(JsonMap main, Exception error) {
        a((d_2) main, error);
    }
}
