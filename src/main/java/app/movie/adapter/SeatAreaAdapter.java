/*
 * Shows one seat area per row as "areaName  finalPrice元", with a colored swatch drawn to the left
 * of the text. The swatch is built on each bind by tinting the seat_money_bg drawable with the
 * item's "color".
 */
package app.movie.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.kongzue.baseokhttp.util.JsonMap;
import app.shape.ShapeBuilder;

public class SeatAreaAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public SeatAreaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        ShapeBuilder shapeBuilder = new ShapeBuilder(mContext);
        shapeBuilder.setBackground(mContext.getResources().getDrawable(R.drawable.seat_money_bg));
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse.
        shapeBuilder.setColor(Color.parseColor(item.getString("color")));

        Drawable swatch = shapeBuilder.build();

        TextView tvSeat = helper.getView(R.id.tvSeat);
        // Example: areaName "A" with finalPrice "35" shows "A  35元".
        helper.setText(R.id.tvSeat,item.getString("areaName") + "  " + item.getString("finalPrice") + "元");
        // The swatch goes at the start of the text at its intrinsic size; the other three sides
        // get no drawable.
        tvSeat.setCompoundDrawablesWithIntrinsicBounds(swatch,null,null,null);
    }
}
