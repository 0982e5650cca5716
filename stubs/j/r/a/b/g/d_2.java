// Stand-in for SmartRefreshLayout 1.x OnRefreshListener under its obfuscated name: b = onRefresh.
package j.r.a.b.g;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import j.r.a.b.c.j_2;

public interface d_2 extends OnRefreshListener {

    void b(j_2 refreshLayout);

    /** The layout passed is always the SmartRefreshLayout, which is a j_2. */
    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        b((j_2) refreshLayout);
    }
}
