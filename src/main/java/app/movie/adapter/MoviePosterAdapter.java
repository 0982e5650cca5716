/*
 * Binds movie records to poster tiles, showing the movie name and the cover that Glide loads from
 * movieCover. The shared placeholder appears during loading and on error.
 */
package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MoviePosterAdapter extends BaseQuickAdapter<JsonMap, BaseViewHolder> {
    public MoviePosterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, JsonMap item) {
        helper.setText(R.id.tvName, item.getString("movieName"));
        // The placeholder replaces the previous poster while a reused tile loads, and the error
        // image covers a URL that fails.
        RequestBuilder<Drawable> request = Glide.with(mContext)
                .load(item.getString("movieCover"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into((ImageView) helper.getView(R.id.ivCover));
    }
}
