// Stand-in for the zhy flowlayout TagAdapter (known here only by its obfuscated name): the items
// and d(parent, position, item) making each tag's view.
package j.z.a.a;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2<T> {

    private final List<T> data;

    public b_2(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View d(FlowLayout parent, int position, T t);
}
