/*
 * Binds one cinema per row of a RecyclerView from a JsonMap: name, minimum price, an offline tag,
 * distance and address, a joined line of upcoming schedule dates, and a nested horizontal list of
 * tags. The nested list gets its own layout manager and a MovieTagAdapter, both built anew on
 * every bind.
 */
package app.movie.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import app.util.StringUtil;

public class CinemaListAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public CinemaListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTitle,item.getString("name"));
        helper.setText(R.id.tvMoney,item.getString("minPrice"));
        // The tag shows only when "isOffline" is exactly the string "1"; any other value hides it.
        helper.setVisible(R.id.tvTag,item.getString("isOffline").equals("1"));
        helper.setText(R.id.tvAddress,item.getString("distance")+" | "+item.getString("address"));

        JsonList jsonArray = item.getList("movieScheduleDateList");
        String strJq = "";
        // Joins the dates with four spaces, so ["10-01","10-02"] becomes "10-01    10-02". While
        // the joined text is still empty, no separator is added, so an empty first value leaves no
        // leading gap before the next one.
        for (int i=0;i<jsonArray.size();i++){
            String value = jsonArray.getString(i);
            strJq = StringUtil.isEmptyString(strJq)?strJq+value:strJq+"    "+value;
        }

        helper.setText(R.id.tvJq,"近期场次："+strJq);

        RecyclerView recyTs = helper.getView(R.id.recyTs);

        // The inner list is laid out horizontally and reports that it cannot scroll vertically.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyTs.setLayoutManager(mLayoutManager);
        // A fresh adapter per bind means a recycled row never keeps the tags of the item it showed
        // before.
        BaseQuickAdapter baseQuickAdapter = new MovieTagAdapter(R.layout.item_yingyuan_ts);

        recyTs.setAdapter(baseQuickAdapter);
        // The tag list replaces the nested adapter's data with the item's "specialList".
        baseQuickAdapter.setNewData(item.getList("specialList"));
    }
}
