// Stand-in for SmartRefreshLayout 1.x MaterialHeader: a spinner shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
