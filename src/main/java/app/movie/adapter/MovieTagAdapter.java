/*
 * Shows one tag label per item, taken from the item's name; MovieAdapter creates one of these for
 * each movie's standard list.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MovieTagAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public MovieTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTsName, item.getString("name"));
    }
}
