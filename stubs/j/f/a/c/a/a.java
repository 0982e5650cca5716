// Stand-in for the obfuscated name of BaseRecyclerViewAdapterHelper's BaseQuickAdapter: maps the
// short member names onto com.chad.library.adapter.base.BaseQuickAdapter.
package j.f.a.c.a;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class a<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public interface g_2 extends OnItemClickListener {
        void a(a adapter, View view, int position);

        @Override
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) { a((a) adapter, view, position); }
    }

    public interface f_2 extends OnItemChildClickListener {
        void a(a adapter, View view, int position);

        @Override
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) { a((a) adapter, view, position); }
    }

    /** Same as mContext. */
    public Context w;

    public a(int layoutResId) {
        super(layoutResId);
    }

    protected abstract void k(K helper, T item);

    @Override
    protected void convert(K helper, T item) { k(helper, item); }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        w = mContext;
    }

    public void O(List data) { setNewData(data); }

    public void f(List data) { addData(data); }

    public List o() { return getData(); }

    public void Q(g_2 listener) { setOnItemClickListener(listener); }

    public void P(f_2 listener) { setOnItemChildClickListener(listener); }

    public void M(View emptyView) { setEmptyView(emptyView); }
}
