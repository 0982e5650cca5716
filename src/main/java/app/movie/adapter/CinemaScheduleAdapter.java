/*
 * Binds one screening per row from a JsonMap: start time, end time with a suffix label, type name,
 * hall name and minimum price, plus a divider above every row but the first.
 */
package app.movie.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class CinemaScheduleAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public CinemaScheduleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        int index = helper.getPosition();

        // Position 0 hides the divider, so a divider only ever separates a row from the row above
        // it.
        helper.setVisible(R.id.viewLine,index != 0);

        helper.setText(R.id.tvTime,item.getString("startTime"));
        // The end time is shown with a fixed label appended after one space.
        helper.setText(R.id.tvTimeSc,item.getString("endTime")+" 散场");

        helper.setText(R.id.tvLx,item.getString("typeName"));
        helper.setText(R.id.tvNum,item.getString("houseName"));

        helper.setText(R.id.tvMoney,item.getString("minPrice"));
    }
}
