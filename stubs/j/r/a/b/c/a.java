// Stand-in for SmartRefreshLayout 1.x DefaultRefreshFooterCreator (obfuscated).
package j.r.a.b.c;

import android.content.Context;

public interface a {

    f_2 a(Context context, j_2 layout);
}
