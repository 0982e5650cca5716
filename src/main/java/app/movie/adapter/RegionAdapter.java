/*
 * Binds region rows from a JsonMap and marks the one whose "id" equals selectedId with a check
 * view and a selected name. regionType decides which key supplies the displayed name. The caller
 * sets both fields through setters; rows change only when they are rebound.
 */
package app.movie.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;

public class RegionAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    /**
     * "1" shows each item's "district", any other value its "name"
     */
    public String regionType = "1";
    /**
     * Id of the marked row. The empty default matches no item unless an item's "id" is itself
     * empty.
     */
    public String selectedId = "";


    public RegionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        View ivDui = helper.getView(R.id.ivDui);
        TextView tvName = helper.getView(R.id.tvName);
        if (selectedId.equals(item.getString("id"))) {
            ivDui.setVisibility(View.VISIBLE);
            tvName.setSelected(true);
        } else {
            // INVISIBLE rather than GONE, so the check view keeps its space and the name stays in
            // the same place on every row.
            ivDui.setVisibility(View.INVISIBLE);
            tvName.setSelected(false);
        }
        // Example: with regionType "1" the row shows the item's "district"; with "2" it shows the
        // item's "name".
        helper.setText(R.id.tvName, item.getString(regionType.equals("1") ? "district" : "name"));
    }

    public String getRegionType() {
        return regionType;
    }

    /**
     * Only stores the id. Visible rows keep the old mark until they are rebound.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }
}
