// Stand-in for the obfuscated name of BaseRecyclerViewAdapterHelper's BaseViewHolder: short member
// names mapped onto com.chad.library.adapter.base.BaseViewHolder.
package j.f.a.c.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class b_2 extends BaseViewHolder {

    public b_2(View view) { super(view); }

    public BaseViewHolder i(int viewId, CharSequence text) { return setText(viewId, text); }

    public <T extends View> T e(int viewId) { return getView(viewId); }

    public BaseViewHolder g(int viewId, boolean visible) { return setVisible(viewId, visible); }

    public BaseViewHolder c(int viewId) { return addOnClickListener(viewId); }

    public BaseViewHolder h(int viewId, int imageResId) { return setImageResource(viewId, imageResId); }
}
