// Stand-in for the obfuscated name of the zhpan banner BaseViewHolder.
package j.y.a;

import android.view.View;

import com.zhpan.bannerview.BaseViewHolder;

public class d_2<T> extends BaseViewHolder<T> {

    public d_2(View itemView) { super(itemView); }
}
