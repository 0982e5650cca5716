package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class HouseTypeAdapter extends j.f.a.c.a.a<JsonMap, b_2> {
    /**
     * A row is selected when its id equals this value.
     */
    public String selectedId = "";
    public HouseTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvTypeName,item.getString("houseTypeName"));

        TextView tvTypeName = helper.e(R.id.tvTypeName);
        tvTypeName.setSelected(selectedId.equals(item.getString("id")));
    }
    /**
     * Only stores the id; rows pick up the change when they are bound again.
     */
    public void setSelectedId(String id){
        this.selectedId = id;
    }

}
