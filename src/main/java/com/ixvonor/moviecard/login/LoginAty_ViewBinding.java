/*
 * Connects the views of a LoginAty layout to the activity's fields and routes their clicks. The
 * constructor looks up each view by id inside source and stores it on target. For the five
 * clickable views it also keeps a reference here and installs a debouncing listener that forwards
 * to target.onViewClicked. unbind reverses this by nulling the target's fields and detaching each
 * listener, so it can only follow the constructor and can succeed only once.
 */
package com.ixvonor.moviecard.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kaituocn.moviecard.R;

public class LoginAty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  public LoginAty target;

  /**
   * The clickable view is kept apart from the target field so unbind can still remove its listener
   * after the target's fields are nulled.
   */
  public View viewBackImg;

  public View viewWjTv;

  public View viewYanImg;

  public View viewZcTv;

  public View viewBtnLogin;

  @UiThread
  public LoginAty_ViewBinding(final LoginAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this description when the layout lacks the id,
    // so a missing view surfaces at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zc_tv, "field 'zcTv' and method 'onViewClicked'");
    target.zcTv = Utils.castView(view, R.id.zc_tv, "field 'zcTv'", TextView.class);
    viewZcTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two input fields take no click handler, so they need only a typed lookup and no stored
    // view.
    target.etShouji = Utils.findRequiredViewAsType(source, R.id.et_shouji, "field 'etShouji'", EditText.class);
    target.etMima = Utils.findRequiredViewAsType(source, R.id.et_mima, "field 'etMima'", EditText.class);
    view = Utils.findRequiredView(source, R.id.yan_img, "field 'yanImg' and method 'onViewClicked'");
    target.yanImg = Utils.castView(view, R.id.yan_img, "field 'yanImg'", ImageView.class);
    viewYanImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wj_tv, "field 'wjTv' and method 'onViewClicked'");
    target.wjTv = Utils.castView(view, R.id.wj_tv, "field 'wjTv'", TextView.class);
    viewWjTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAty target = this.target;
    // Reading and then nulling target first makes a second unbind throw instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.zcTv = null;
    target.etShouji = null;
    target.etMima = null;
    target.yanImg = null;
    target.wjTv = null;
    target.btnLogin = null;

    // Each anonymous listener captures target, so removing them keeps these views from holding on
    // to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewZcTv.setOnClickListener(null);
    viewZcTv = null;
    viewYanImg.setOnClickListener(null);
    viewYanImg = null;
    viewWjTv.setOnClickListener(null);
    viewWjTv = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
