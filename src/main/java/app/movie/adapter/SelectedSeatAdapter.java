/*
 * Lists the chosen seats by their "SEAT_NUM" value and makes each row's remove icon clickable.
 */
package app.movie.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class SelectedSeatAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public SelectedSeatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        // The raw value is converted with toString, so a numeric value is shown as its string
        // form.
        helper.setText(R.id.tvNum,item.get("SEAT_NUM").toString());
        // A tap on ivRemove goes to the adapter's item-child click listener, where the caller
        // handles removing the seat.
        helper.addOnClickListener(R.id.ivRemove);
    }
}
