/*
 * Binds XxthFgt's tvSeach from the inflated view when the fragment is bound, and nulls it on
 * unbind.
 */
package com.ixvonor.moviecard.xxth.fgt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.kaituocn.moviecard.R;

import butterknife.internal.Utils;

public class XxthFgt_ViewBinding implements Unbinder {
  public XxthFgt target;

  @UiThread
  public XxthFgt_ViewBinding(XxthFgt target, View source) {
    this.target = target;

    target.tvSeach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tvSeach'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XxthFgt target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeach = null;
  }
}
