package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;

/**
 * Items are plain URL strings rather than records, one image per row.
 */
public class ImageUrlAdapter extends j.f.a.c.a.a<String, b_2> {
    public ImageUrlAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, String item) {
//加载图片
        RequestBuilder<Drawable> request = Glide.with(w)
                .load(item)
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into((ImageView) helper.e(R.id.ivCover));
    }
}
