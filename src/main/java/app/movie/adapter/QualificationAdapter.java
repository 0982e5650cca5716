package app.movie.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaituocn.moviecard.R;

import j.f.a.c.a.b_2;
import com.kongzue.baseokhttp.util.JsonMap;

public class QualificationAdapter extends j.f.a.c.a.a<JsonMap, b_2> {
    public QualificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void k(b_2 helper, JsonMap item) {
        helper.i(R.id.tvName, item.getString("qualificationName"));

        // The image comes from qualificationUrl; the same img_tupian_zhanwei resource is passed to
        // both calls after it.
        ImageView ivYyzz = helper.e(R.id.ivYyzz);
        //加载图片
        RequestBuilder<Drawable> request = Glide.with(w)
                .load(item.getString("qualificationUrl"))
                .placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei);
        request.into(ivYyzz);
    }
}
