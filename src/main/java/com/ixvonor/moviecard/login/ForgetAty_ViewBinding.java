/*
 * Binds ForgetAty's six views by id and sends clicks on the code button, the eye icon and the
 * reset button to target.onViewClicked. Each lookup throws if the view is missing or has the wrong
 * type, and the description string names the field in that error. unbind clears the fields on the
 * target and the three click listeners, and it may run only once.
 */
package com.ixvonor.moviecard.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.kaituocn.moviecard.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetAty_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; null afterwards, which marks the bindings as
     * cleared.
     */
    public ForgetAty target;

    public View yzmTvView;
    public View yanImgView;
    public View btnResetView;

    @UiThread
    public ForgetAty_ViewBinding(final ForgetAty target, View source) {
        this.target = target;

        View view;
        target.etShouji = Utils.findRequiredViewAsType(source, R.id.et_shouji, "field 'etShouji'", EditText.class);
        target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
        // The plain view is kept to hold the listener, and castView gives the typed field; both
        // lookups throw with the given description if they fail.
        view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
        target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
        // Kept so that unbind() can detach this view's listener.
        yzmTvView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so one tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etMima = Utils.findRequiredViewAsType(source, R.id.et_mima, "field 'etMima'", EditText.class);
        view = Utils.findRequiredView(source, R.id.yan_img, "field 'yanImg' and method 'onViewClicked'");
        target.yanImg = Utils.castView(view, R.id.yan_img, "field 'yanImg'", ImageView.class);
        yanImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field is named btReset while the id is btn_reset; the description string uses the
        // field name.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btReset' and method 'onViewClicked'");
        target.btReset = Utils.castView(view, R.id.btn_reset, "field 'btReset'", TextView.class);
        btnResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetAty target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeat call fails at the check above.
        this.target = null;

        target.etShouji = null;
        target.etYzm = null;
        target.yzmTv = null;
        target.etMima = null;
        target.yanImg = null;
        target.btReset = null;


        // Each listener holds the target, so removing it drops the view's reference to the
        // activity.
        yzmTvView.setOnClickListener(null);
        yzmTvView = null;

        yanImgView.setOnClickListener(null);
        yanImgView = null;
        btnResetView.setOnClickListener(null);
        btnResetView = null;
    }
}
