package app.movie.adapter;

import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class MovieTagAdapter extends j.f.a.c.a.a<JsonMap, b_2> {

    public MovieTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        // MovieAdapter creates one of these per row for that row's movieStandardList entries.
        helper.i(R.id.tvTsName, item.getString("name"));
    }
}
