package app.movie.adapter;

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
        j.e.a.i_2 request = j.e.a.b_2.u(w)
                .u(item)
                .i(R.mipmap.img_tupian_zhanwei)
                .T(R.mipmap.img_tupian_zhanwei);
        request.s0(helper.e(R.id.ivCover));
    }
}
