package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class HouseTypeAdapter extends j.f.a.c.a.a<d_2, b_2> {
    /**
     * A row is selected when its id equals this value.
     */
    public String selectedId = "";
    public HouseTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        helper.i(R.id.tvTypeName,item.i("houseTypeName"));

        TextView tvTypeName = helper.e(R.id.tvTypeName);
        tvTypeName.setSelected(selectedId.equals(item.i("id")));
    }
    /**
     * Only stores the id; rows pick up the change when they are bound again.
     */
    public void setSelectedId(String id){
        this.selectedId = id;
    }

}
