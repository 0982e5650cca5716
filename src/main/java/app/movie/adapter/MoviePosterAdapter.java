package app.movie.adapter;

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
        j.e.a.i_2 request = j.e.a.b_2.u(w)
                .u(item.i("movieCover"))
                .i(R.mipmap.img_tupian_zhanwei)
                .T(R.mipmap.img_tupian_zhanwei);
        request.s0(helper.e(R.id.ivCover));
    }
}
