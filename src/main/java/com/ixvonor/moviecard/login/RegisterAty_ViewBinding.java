/*
 * Connects RegisterAty's annotated fields to its layout and sends clicks on the send-code text,
 * the password eye and the submit button to onViewClicked. The constructor resolves each view by
 * id from source and keeps the three clickable views here. unbind nulls the activity's fields and
 * detaches those listeners, and a second call throws. titleBar and agreementCheckBox are not
 * handled here, because RegisterAty finds them itself in initViews.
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

public class RegisterAty_ViewBinding implements Unbinder {
  public RegisterAty target;

  public View viewYzmTv;

  public View viewYanImg;

  public View viewBtnReset;

  @UiThread
  public RegisterAty_ViewBinding(final RegisterAty target, View source) {
    this.target = target;

    View view;
    // Fields without click handling need only one typed lookup; a missing id or a wrong view type
    // ends binding with an exception.
    target.etShouji = Utils.findRequiredViewAsType(source, R.id.et_shouji, "field 'etShouji'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    viewYzmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // The field is btReset while the id is btn_reset; the description quotes the field name so an
    // error points at the Java member.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btReset' and method 'onViewClicked'");
    target.btReset = Utils.castView(view, R.id.btn_reset, "field 'btReset'", TextView.class);
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yhxyTv = Utils.findRequiredViewAsType(source, R.id.yhxy_tv, "field 'yhxyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etShouji = null;
    target.etYzm = null;
    target.yzmTv = null;
    target.etMima = null;
    target.yanImg = null;
    target.btReset = null;
    target.yhxyTv = null;

    // Each listener captures target, so clearing it stops these views from holding on to the
    // activity.
    viewYzmTv.setOnClickListener(null);
    viewYzmTv = null;
    viewYanImg.setOnClickListener(null);
    viewYanImg = null;
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
  }
}
