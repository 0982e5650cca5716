/*
 * Binds a shorter cinema row from a JsonMap: name, offline tag, distance and address, and a nested
 * horizontal tag list. It has no price and no schedule line. The nested list gets a new layout
 * manager and MovieTagAdapter on every bind, fed from the item's "specialList".
 */
package app.movie.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class CinemaSimpleAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public CinemaSimpleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTitle,item.getString("name"));
        // The tag is visible only when "isOffline" equals "1".
        helper.setVisible(R.id.tvTag,item.getString("isOffline").equals("1"));
        // Distance and address share one line, separated by " | ", for example "1.2km | Main
        // Road".
        helper.setText(R.id.tvAddress,item.getString("distance")+" | "+item.getString("address"));

        RecyclerView recyTs = helper.getView(R.id.recyTs);

        // Horizontal inner list that reports it cannot scroll vertically.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyTs.setLayoutManager(mLayoutManager);
        // A new adapter per bind, so a recycled row shows only the current item's tags.
        BaseQuickAdapter baseQuickAdapter = new MovieTagAdapter(R.layout.item_yingyuan_ts);

        recyTs.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(item.getList("specialList"));
    }
}
