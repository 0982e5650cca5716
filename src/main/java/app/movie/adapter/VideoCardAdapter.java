package app.movie.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import j.f.a.c.a.a;
import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class VideoCardAdapter extends a<JsonMap, b_2> {


    public VideoCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvTitle, item.getString("movieVideoTitle"));
        ImageView ivCover = (ImageView) helper.e(R.id.ivCover);
        // Title comes from movieVideoTitle and the cover from movieVideoCover, with
        // img_tupian_zhanwei passed twice.
        Glide.with(w).load(item.getString("movieVideoCover")).placeholder(R.mipmap.img_tupian_zhanwei).error(R.mipmap.img_tupian_zhanwei).into((ImageView) helper.e(R.id.ivCover));
    }

}
