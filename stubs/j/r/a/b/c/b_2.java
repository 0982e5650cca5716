// Stand-in for SmartRefreshLayout 1.x DefaultRefreshHeaderCreator (obfuscated).
package j.r.a.b.c;

import android.content.Context;

public interface b_2 {

    g_2 a(Context context, j_2 layout);
}
