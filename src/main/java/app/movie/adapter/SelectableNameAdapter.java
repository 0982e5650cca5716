package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class SelectableNameAdapter extends j.f.a.c.a.a<d_2,b_2> {
    /**
     * setSelectedId only stores the id; rows compare it with their "id" on their next bind.
     */
    public String selectedId ="";

    public SelectableNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        TextView tvTsName = helper.e(R.id.tvTsName);
        tvTsName.setSelected(item.i("id").equals(selectedId));
        helper.i(R.id.tvTsName,item.i("name"));
    }
    public void setSelectedId(String id){
        this.selectedId = id;
    }
}
