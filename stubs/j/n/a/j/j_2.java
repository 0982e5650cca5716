// Stand-in for the kongzue BaseFramework JumpParameter under its obfuscated name: d=put, b=get,
// c=getString, a=cleanAll.
package j.n.a.j;

import com.kongzue.baseframework.util.JumpParameter;

// Stand-in for the kongzue BaseFramework library's JumpParameter under its obfuscated name:
// d=put, b=get, c=getString, a=cleanAll.
public class j_2 extends JumpParameter {
    public j_2 d(String key, Object value) { put(key, value); return this; }
    public Object b(String key) { return get(key); }
    public String c(String key) { return getString(key); }
    public void a() { cleanAll(); }
}
