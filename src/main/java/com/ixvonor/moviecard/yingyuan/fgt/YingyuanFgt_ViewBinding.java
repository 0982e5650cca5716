/*
 * Binds the tv_seach view into YingyuanFgt.tvSeach when it is constructed and clears that field on
 * unbind. Because target is nulled by the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.ixvonor.moviecard.yingyuan.fgt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kaituocn.moviecard.R;

public class YingyuanFgt_ViewBinding implements Unbinder {
  public YingyuanFgt target;

  @UiThread
  public YingyuanFgt_ViewBinding(YingyuanFgt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_seach is missing from the view or is not a TextView.
    target.tvSeach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tvSeach'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YingyuanFgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeach = null;
  }
}
