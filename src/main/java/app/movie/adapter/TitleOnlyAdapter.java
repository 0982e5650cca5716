package app.movie.adapter;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import j.n.b.d.d_2;

public class TitleOnlyAdapter extends a<d_2, b_2> {

    public TitleOnlyAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds only the "title" key to tvTitle.
     */
    @Override
    public void k(b_2 helper, d_2 item) {
        helper.i(R.id.tvTitle, item.i("title"));
    }

}
