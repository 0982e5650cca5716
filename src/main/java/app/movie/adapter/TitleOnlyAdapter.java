/*
 * Minimal row binder that copies the record's title string into tvTitle and sets no other view of
 * the row.
 */
package app.movie.adapter;

import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class TitleOnlyAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public TitleOnlyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTitle, item.getString("title"));
    }

}
