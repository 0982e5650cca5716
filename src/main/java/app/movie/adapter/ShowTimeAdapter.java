/*
 * Binds showtime rows from a JsonMap: start time, minimum price with a suffix, and a selected
 * state on the row for the entry whose "featureCode" equals selectedFeatureCode.
 */
package app.movie.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class ShowTimeAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    /**
     * Feature code of the highlighted showtime. The empty default highlights nothing unless an
     * item's code is itself empty.
     */
    public String selectedFeatureCode = "";

    public ShowTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        LinearLayout liTime = helper.getView(R.id.liTime);

        // At most one code is compared, but every item carrying that code is highlighted.
        liTime.setSelected(item.getString("featureCode").equals(selectedFeatureCode));

        helper.setText(R.id.tvTime,item.getString("startTime"));
        // Example: a minPrice of "35" shows as "35元起".
        helper.setText(R.id.tvMoney,item.getString("minPrice") + "元起");
    }

    /**
     * Only stores the code. Rows take the new highlight the next time they are bound.
     */
    public void setSelectedFeatureCode(String code){
        selectedFeatureCode = code;
    }
}
