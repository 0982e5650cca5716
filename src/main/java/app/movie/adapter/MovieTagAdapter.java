package app.movie.adapter;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class MovieTagAdapter extends j.f.a.c.a.a<d_2, b_2> {

    public MovieTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, d_2 item) {
        // MovieAdapter creates one of these per row for that row's movieStandardList entries.
        helper.i(R.id.tvTsName, item.i("name"));
    }
}
