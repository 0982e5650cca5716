// Stand-in for the com.hjq.bar TitleBar: a bar with a back arrow on the left, a centred title and
// a right text, reporting their clicks to an OnTitleBarListener. The title and right text can be
// given in XML as app:title / app:rightTitle (once res declares those attributes).
package com.hjq.bar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final TextView titleView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        // The back control is a "‹" text glyph here; the library draws a back-arrow icon drawable
        // on the left. Only title and rightTitle are read from XML, while the library reads many
        // more attributes, such as the left title and the icons.
        TextView leftView = addText("‹", 30, Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = addText(xmlText(attrs, "title"), 17, Gravity.CENTER);
        TextView rightView = addText(xmlText(attrs, "rightTitle"), 15, Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        titleParams.leftMargin = titleParams.rightMargin = dp(64);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick(this);
            }
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(this);
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick(this);
            }
        });
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    private TextView addText(CharSequence text, int sp, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private CharSequence xmlText(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(APP_NS, name);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
