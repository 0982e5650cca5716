/*
 * Binds a row's name and description text from a JsonMap.
 */
package app.movie.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class ItemDescAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public ItemDescAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvName,item.getString("name"));
        helper.setText(R.id.tvDec,item.getString("description"));
    }
}
