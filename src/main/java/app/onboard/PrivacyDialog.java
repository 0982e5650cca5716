/*
 * A dialog that asks the user to accept the privacy agreement, reporting the choice to an
 * AgreementListener and then dismissing itself. onCreate makes the status bar transparent and
 * writes "2" under "flag" in preferences. It then wires the refuse and accept buttons and turns
 * two fixed character ranges of the dialog text into coloured links. Each link opens a web page
 * through the host context.
 */
package app.onboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kaituocn.moviecard.R;

import com.kongzue.baseframework.util.AppManager;
import com.kongzue.baseframework.util.Preferences;

import java.lang.reflect.Field;

/**
 * 隐私协议弹窗
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives onRefuse or onAccept from the button taps.
     */
    private AgreementListener listener;
    /**
     * Used to start the link intents and to write preferences. Because it is an Activity, starting
     * an activity from it needs no new-task flag.
     */
    private Context hostContext;

    public PrivacyDialog(@NonNull Context context, @NonNull AgreementListener agreementListener) {
        super(context, R.style.share_style);
        listener = agreementListener;
        hostContext = context;
        // The cast requires an Activity context: any other Context makes the constructor throw
        // ClassCastException.
        Activity app = (Activity) context;
    }

    // 动态更改链接颜色函数
    private void applyLinkSpans(TextView textView, String content) {
        // The offsets are fixed, end-exclusive character ranges of the layout text. The text must
        // be at least 31 characters long or setSpan throws. Each range gets both a colour span and
        // a click span.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FBD324")),
                18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FBD324")),
                25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The ClickableSpans only receive taps because LinkMovementMethod was set on the TextView
        // just above.
        builder.setSpan(new UserAgreementSpan(), 18, 24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new PrivacyPolicySpan(), 25, 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(builder);
    }

    // 自定义协议可点击区间
    public class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            // ACTION_VIEW lets the system choose an app to show the page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.filmpass.example/#/agreement"));//跳转页面路径
            hostContext.startActivity(intent);
        }
    }

    // 自定义协议可点击区间
    public class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.filmpass.example/#/privacy"));//跳转页面路径
            hostContext.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out writes "2" under "flag" and calls killAllActivity, unlike closing through either
        // button.
        Preferences.getInstance().putString(hostContext, "flag", "flag", "2");
        AppManager.getInstance().killAllActivity();
    }

    @Override
    public void onClick(View v) {
        // Both buttons notify the listener before dismissing. Clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.tv_no:
                listener.onRefuse();
                dismiss();
                break;
            case R.id.tv_yes:
                listener.onAccept();
                dismiss();
                break;
        }
    }

    public interface AgreementListener {
        void onRefuse();

        void onAccept();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_dialog);
        Window window = getWindow();
        // From Lollipop on, the window draws its own system bar background with a translucent,
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Nougat on, reflection also sets a hidden DecorView colour field to
                // transparent. Any failure is swallowed, and the dialog shows with the default
                // tint.
                try {
                    Class decorViewClazz = Class.forName(
                            "com.android.internal.policy.DecorView");
                    Field field =
                            decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(),
                            Color.TRANSPARENT); //改为透明
                } catch (Exception ignored) {
                }
            }
        }
        // The flag is written as soon as the dialog is created, before the user picks either
        // button.
        Preferences.getInstance().putString(hostContext, "flag", "flag", "2");
        findViewById(R.id.tv_no).setOnClickListener(this);
        findViewById(R.id.tv_yes).setOnClickListener(this);
        // 获取弹窗内容
        TextView textView = findViewById(R.id.tv_text);
        // The text comes from the layout and is set back with the link spans applied.
        applyLinkSpans(textView, textView.getText().toString());
    }
}
