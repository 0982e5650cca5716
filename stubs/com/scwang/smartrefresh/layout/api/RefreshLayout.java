// Stand-in for SmartRefreshLayout 1.x RefreshLayout: the layout type handed to the refresh and
// load-more listeners and to the header / footer creators.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Sets the header/footer colours by resource id: background, then accent. */
    void setPrimaryColorsId(int... colorIds);
}
