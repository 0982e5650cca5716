/*
 * Lists named items and marks as selected the one whose id matches selectedId. setSelectedId only
 * records the id, so callers must refresh the adapter for the change to show.
 */
package app.movie.adapter;

import android.widget.TextView;

import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class SelectableNameAdapter extends BaseQuickAdapter<JsonMap,BaseViewHolder> {
    public String selectedId ="";

    public SelectableNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        TextView tvTsName = helper.getView(R.id.tvTsName);
        // Selection is set again on every bind, so a reused row drops the highlight when its new
        // item is not the selected one.
        tvTsName.setSelected(item.getString("id").equals(selectedId));
        helper.setText(R.id.tvTsName,item.getString("name"));
    }
    public void setSelectedId(String id){
        this.selectedId = id;
    }
}
