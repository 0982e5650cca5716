// Stand-in for SmartRefreshLayout 1.x RefreshFooter: marks a refresh footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
