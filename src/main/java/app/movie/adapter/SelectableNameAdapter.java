package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class SelectableNameAdapter extends j.f.a.c.a.a<JsonMap,b_2> {
    /**
     * setSelectedId only stores the id; rows compare it with their "id" on their next bind.
     */
    public String selectedId ="";

    public SelectableNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        TextView tvTsName = helper.e(R.id.tvTsName);
        tvTsName.setSelected(item.getString("id").equals(selectedId));
        helper.i(R.id.tvTsName,item.getString("name"));
    }
    public void setSelectedId(String id){
        this.selectedId = id;
    }
}
