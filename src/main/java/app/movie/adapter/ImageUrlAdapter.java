/*
 * Shows a list of image URL strings, one per row, loading each into ivCover through Glide with the
 * same placeholder used while loading and on failure.
 */
package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ImageUrlAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageUrlAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
//加载图片
        RequestBuilder<Drawable> request = Glide.with(mContext)
                .load(item)
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        // Glide is tied to mContext, so requests follow that context's lifecycle, and a new load
        // into a reused ImageView replaces that view's earlier request.
        request.into((ImageView) helper.getView(R.id.ivCover));
    }
}
