package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class MoviePosterAdapter extends j.f.a.c.a.a<JsonMap, b_2> {
    public MoviePosterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvName, item.getString("movieName"));
        // The same img_tupian_zhanwei resource is passed to both calls after the cover URL.
        RequestBuilder<Drawable> request = Glide.with(w)
                .load(item.getString("movieCover"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into((ImageView) helper.e(R.id.ivCover));
    }
}
