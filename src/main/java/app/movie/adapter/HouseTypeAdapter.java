/*
 * Lists house types by name and marks as selected the row whose id equals selectedId.
 * setSelectedId only stores the id, so the caller must refresh the adapter for rows to redraw.
 */
package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class HouseTypeAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    /**
     * Compared with each item's id on every bind; no row is marked until an id is set.
     */
    public String selectedId = "";
    public HouseTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTypeName,item.getString("houseTypeName"));

        TextView tvTypeName = helper.getView(R.id.tvTypeName);
        tvTypeName.setSelected(selectedId.equals(item.getString("id")));
    }
    public void setSelectedId(String id){
        this.selectedId = id;
    }

}
