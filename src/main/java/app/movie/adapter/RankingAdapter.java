/*
 * Numbers ranking rows from their position and shows each movie name. The rank number is colored
 * differently for the first three rows and white for the rest.
 */
package app.movie.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.kongzue.baseokhttp.util.JsonMap;

public class RankingAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {

    public RankingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {

        int index = helper.getPosition();
        // Ranks are 1-based, so position 0 shows "1".
        helper.setText(R.id.tvNum,(index+1)+"");
        helper.setText(R.id.tvName,item.getString("movieName"));

        String colorStr ="#FFFFFF";

        // Positions 0, 1 and 2 get their own colors, so the first row shows "1" in #F3FB24. Every
        // later row keeps #FFFFFF.
        switch (index){
            case 0:colorStr = "#F3FB24";break;
            case 1:colorStr = "#FD8645";break;
            case 2:colorStr = "#FA324E";break;
        }

        helper.setTextColor(R.id.tvNum,Color.parseColor(colorStr));
    }
}
