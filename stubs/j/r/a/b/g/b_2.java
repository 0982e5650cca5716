// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener under its obfuscated name: f = onLoadMore.
package j.r.a.b.g;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import j.r.a.b.c.j_2;

public interface b_2 extends OnLoadMoreListener {

    void f(j_2 refreshLayout);

    /** The layout passed is always the SmartRefreshLayout, which is a j_2. */
    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        f((j_2) refreshLayout);
    }
}
