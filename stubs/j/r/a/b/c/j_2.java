// Stand-in for SmartRefreshLayout 1.x RefreshLayout under its obfuscated name: a = setPrimaryColorsId.
package j.r.a.b.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j_2 extends RefreshLayout {

    /** Sets the header/footer colours by resource id: background, then accent. */
    void a(int... colorIds);
}
