/*
 * Binding generated for HomeFgt's annotated fields: the constructor looks up ll and tvSeach in the
 * inflated view and fails if either is missing or of the wrong type, and unbind sets both back to
 * null.
 */
package com.ixvonor.moviecard.shouye.fgt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kaituocn.moviecard.R;

public class HomeFgt_ViewBinding implements Unbinder {
    public HomeFgt target;

    @UiThread
    public HomeFgt_ViewBinding(HomeFgt target, View source) {
        this.target = target;

        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.tvSeach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tvSeach'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFgt target = this.target;
        // Clearing target first makes any second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll = null;
        target.tvSeach = null;
    }
}
