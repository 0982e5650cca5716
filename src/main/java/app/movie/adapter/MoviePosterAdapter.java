package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class MoviePosterAdapter extends j.f.a.c.a.a<d_2, b_2> {
    public MoviePosterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        helper.i(R.id.tvName, item.i("movieName"));
        // The same img_tupian_zhanwei resource is passed to both calls after the cover URL.
        RequestBuilder<Drawable> request = Glide.with(w)
                .load(item.i("movieCover"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into((ImageView) helper.e(R.id.ivCover));
    }
}
