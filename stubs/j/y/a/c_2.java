// Stand-in for the obfuscated name of the zhpan BaseBannerAdapter: d = getLayoutId, a = bindData
// (with the j.y.a.d_2 holder).
package j.y.a;

import android.view.View;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public abstract class c_2<T> extends BaseBannerAdapter<T> {

    public abstract int d(int viewType);

    public abstract void a(d_2<T> holder, T data, int position, int pageSize);

    @Override
    public int getLayoutId(int viewType) { return d(viewType); }

    @Override
    public void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize) { a((d_2<T>) holder, data, position, pageSize); }

    @Override
    protected BaseViewHolder<T> newHolder(View itemView) { return new d_2<>(itemView); }
}
