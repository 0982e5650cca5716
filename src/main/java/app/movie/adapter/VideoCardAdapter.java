/*
 * Binds one video record to a row with its title and a cover image, loaded through Glide from
 * movieVideoCover.
 */
package app.movie.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;

public class VideoCardAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {


    public VideoCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvTitle, item.getString("movieVideoTitle"));
        ImageView ivCover = helper.getView(R.id.ivCover);
        // The placeholder covers both the loading period and a failed load.
        Glide.with(mContext).load(item.getString("movieVideoCover")).placeholder(R.mipmap.img_tupian_zhanwei).error(R.mipmap.img_tupian_zhanwei).into((ImageView) helper.getView(R.id.ivCover));
    }

}
