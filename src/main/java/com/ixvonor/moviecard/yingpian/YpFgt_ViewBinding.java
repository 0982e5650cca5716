/*
 * Binds the tv_seach view into YpFgt.tvSeach when it is constructed and clears that field on
 * unbind. Because target is nulled by the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.ixvonor.moviecard.yingpian;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kaituocn.moviecard.R;

public class YpFgt_ViewBinding implements Unbinder {
  public YpFgt target;

  @UiThread
  public YpFgt_ViewBinding(YpFgt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_seach is missing or is not a TextView.
    target.tvSeach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tvSeach'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YpFgt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeach = null;
  }
}
