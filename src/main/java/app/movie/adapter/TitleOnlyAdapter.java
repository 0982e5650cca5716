package app.movie.adapter;

import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class TitleOnlyAdapter extends a<JsonMap, b_2> {

    public TitleOnlyAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds only the "title" key to tvTitle.
     */
    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvTitle, item.getString("title"));
    }

}
